package unnamed;

import javax.microedition.lcdui.Font;

/**
 * An item a page focuses by itself (its focused flag), rather than through a list.
 */
public class SelectableItem extends MenuItem {

	public SelectableItem() {
	}

	public SelectableItem(int color, String text, Font font) {
		super(color, text, font);
	}
}
