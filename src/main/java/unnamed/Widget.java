package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Common root of pages, panels and list rows: a bounds rectangle and a font, with empty hooks
 * for painting and a key selection.
 */
public class Widget {
	public int x;
	public int y;
	public int width;
	public int height;
	public Font font;

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void paint(Graphics g) {
	}

	public void handleSelect() {
	}
}
