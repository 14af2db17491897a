package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text in a ListView, or on a page. kind tells the pages what a list row is: 0 a data
 * row, 1 the pager row, 2 the empty-list row.
 */
public class MenuItem extends Focusable {
	/** Colours of the focus bar and its edge. */
	static final int FOCUS_FILL = 0xDDEEFA;
	static final int FOCUS_EDGE = 0x3296D4;

	public String text;
	public int color;
	public int kind;
	/** Drops the text below y. */
	public int offsetY;
	/** The list holding this item, set when it is added; null on a page. */
	public ListView panel;

	public MenuItem() {
	}

	/**
	 * Sized to the text in the given font.
	 */
	public MenuItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		this.width = font.stringWidth(text);
		this.height = font.getHeight();
	}

	public boolean contains(int px, int py) {
		return DrawUtils.hitTest(px, py, this.x, this.y, this.width, this.height);
	}

	/**
	 * Focused when it is the selection of a focused list; an item on a page uses its own flag.
	 */
	public void paint(Graphics g) {
		boolean selected;
		if (this.panel != null) {
			selected = this.panel.focused && this.panel.getSelected() == this;
		} else {
			selected = this.focused;
		}
		if (selected) {
			this.paintFocused(g);
		} else {
			this.paintItem(g);
		}
	}

	public void paintItem(Graphics g) {
		if (this.text == null) {
			return;
		}
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(this.color);
		g.drawString(this.text, this.x, this.y + this.offsetY, Graphics.TOP | Graphics.LEFT);
	}

	public void paintFocused(Graphics g) {
		this.paintFocus(g, this.width);
		this.paintItem(g);
	}

	/**
	 * The focus bar behind the item, width wide.
	 */
	public void paintFocus(Graphics g, int width) {
		DrawUtils.fillColorRect(g, FOCUS_FILL, this.x, this.y, width, this.height);
		DrawUtils.drawFrame(g, FOCUS_EDGE, this.x, this.y, width, this.height);
	}
}
