package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed value that the page changes by setting text; the text is centred in the given width.
 */
public class ValueItem extends MenuItem {

	public ValueItem(String text, Font font, int width) {
		this.text = text;
		this.font = font;
		this.width = width;
		this.height = font.getHeight();
	}

	public void paintItem(Graphics g) {
		DrawUtils.drawFrame(g, MenuItem.FOCUS_EDGE, this.x, this.y, this.width, this.height);
		if (this.text == null) {
			return;
		}
		g.setFont(this.font);
		g.setColor(this.color);
		g.drawString(this.text, this.x + this.width / 2, this.y + this.offsetY,
				Graphics.TOP | Graphics.HCENTER);
	}
}
