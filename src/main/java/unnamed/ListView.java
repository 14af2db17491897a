package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of rows, laid out line by line: addItem starts a line, addInline continues it.
 * Row coordinates are relative to the list; paint translates and scrolls them into the list's
 * bounds. items holds every row, selectableItems the rows that selectedIndex picks from (the
 * same Vector unless a subclass splits them, as TextList does).
 */
public class ListView extends Focusable {
	public Vector items;
	public Vector selectableItems;
	public int selectedIndex = -1;
	/** Bottom of the last line plus rowSpacing. */
	public int contentHeight;

	public int scrollOffset;
	public int minOffset;
	public int maxOffset;
	/** Frames an eased scroll over a full view takes, 0 for fixed steps. */
	public int duration;
	public int hitMargin;
	public int separatorLeft;
	public int separatorRight;
	/** Screen position of the list's top left, taken at the last paint. */
	public int originX;
	public int originY;

	public boolean scrollable = true;
	/** Whether the content is taller than the view and can scroll. */
	public boolean scrolling;
	public boolean circular;
	public boolean showSeparators = true;
	public boolean useBounds;
	public boolean touchMode;
	public boolean centered;
	public boolean bordered;

	/** Left margin of a line, margin kept free on the right when centring. */
	public int leftPad;
	public int rightPad;
	/** Gap between lines, space above the first line and below the last. */
	public int lineSpacing;
	public int rowSpacing;
	/** Gap between items of one line. */
	public int columnGap;
	/** Height of text lines, 0 for the font height. */
	public int lineHeight;

	public ListView label;
	public Widget menu;

	public ListView() {
		this.font = Theme.fontSmall;
		this.init();
	}

	public void init() {
		this.items = new Vector();
		this.selectableItems = this.items;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public MenuItem getSelected() {
		if (this.selectedIndex < 0 || this.selectedIndex >= this.selectableItems.size()) {
			return null;
		}
		return (MenuItem) this.selectableItems.elementAt(this.selectedIndex);
	}

	/**
	 * -1 selects nothing; past the end goes to the first row of a circular list, else the last.
	 */
	public void select(int index) {
		if (index >= this.selectableItems.size()) {
			index = this.circular ? 0 : this.selectableItems.size() - 1;
		}
		this.selectedIndex = index;
		this.refresh();
	}

	/**
	 * Brings the selection into range (a focused list always has one), recomputes the scroll
	 * range, scrolls the selection into view and gives the selected row's text the focus (so
	 * that text selects its first button).
	 */
	public void refresh() {
		int size = this.selectableItems.size();
		if (size == 0) {
			this.selectedIndex = -1;
		} else if (this.selectedIndex >= size) {
			this.selectedIndex = size - 1;
		} else if (this.selectedIndex < 0) {
			this.selectedIndex = this.focused ? 0 : -1;
		}
		this.minOffset = 0;
		this.maxOffset = this.contentHeight > this.height ? this.contentHeight - this.height : 0;
		this.scrolling = this.scrollable && this.maxOffset > 0;
		MenuItem selected = this.getSelected();
		if (this.scrollable && selected != null) {
			if (selected.y < this.scrollOffset) {
				this.scrollOffset = selected.y;
			} else if (selected.y + selected.height > this.scrollOffset + this.height) {
				this.scrollOffset = selected.y + selected.height - this.height;
			}
		}
		this.scrollTo(this.scrollOffset);
		for (int i = 0; i < this.items.size(); i++) {
			Object row = this.items.elementAt(i);
			ListView text = null;
			if (row instanceof TextAreaListItem) {
				text = ((TextAreaListItem) row).body;
			} else if (row instanceof IconItem) {
				text = ((IconItem) row).label;
			}
			if (text != null) {
				text.focused = this.focused && row == selected;
				text.refresh();
			}
		}
	}

	/**
	 * No selection becomes the last row.
	 */
	public void wrapIndex() {
		if (this.selectedIndex < 0) {
			this.selectedIndex = this.selectableItems.size() - 1;
		}
	}

	public void activate() {
		this.focused = true;
		this.refresh();
	}

	public void deactivate() {
		this.focused = false;
		this.refresh();
	}

	/**
	 * Up and down move the selection, stopping at the ends unless the list is circular; fire
	 * sends the selected index to the listener.
	 */
	public void handleSelect() {
		int size = this.selectableItems.size();
		switch (InputState.keyCode) {
		case 1:
			if (this.selectedIndex > 0) {
				this.select(this.selectedIndex - 1);
			} else if (this.circular && size > 0) {
				this.select(size - 1);
			}
			break;
		case 6:
			if (this.selectedIndex < size - 1) {
				this.select(this.selectedIndex + 1);
			} else if (this.circular && size > 0) {
				this.select(0);
			}
			break;
		case 8:
			this.setOpened(true);
			break;
		}
	}

	/**
	 * Opening the selection tells the listener.
	 */
	public void setOpened(boolean opened) {
		if (opened && this.listener != null) {
			this.listener.handleEvent(this, this.selectedIndex);
		}
	}

	/**
	 * Scrolls to offset within the scroll range; -1 means the top.
	 */
	public void scrollTo(int offset) {
		if (offset == -1 || offset < this.minOffset) {
			offset = this.minOffset;
		} else if (offset > this.maxOffset) {
			offset = this.maxOffset;
		}
		this.scrollOffset = offset;
	}

	public void clear() {
		this.items.removeAllElements();
		this.selectableItems.removeAllElements();
		this.selectedIndex = -1;
		this.contentHeight = 0;
		this.scrollOffset = 0;
	}

	/**
	 * Clips to the bounds and paints the rows at the scroll offset. The rows are copied first,
	 * since loader threads rebuild lists while the screen paints.
	 */
	public void paint(Graphics g) {
		this.originX = g.getTranslateX() + this.x;
		this.originY = g.getTranslateY() + this.y;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(this.x, this.y, this.width, this.height);
		if (this.bordered) {
			DrawUtils.drawFrame(g, MenuItem.FOCUS_EDGE, this.x, this.y, this.width, this.height);
		}
		Object[] rows;
		synchronized (this.items) {
			rows = new Object[this.items.size()];
			this.items.copyInto(rows);
		}
		int top = this.y - this.scrollOffset;
		g.translate(this.x, top);
		for (int i = 0; i < rows.length; i++) {
			if (this.font != null) {
				g.setFont(this.font);
			}
			this.paintItem((MenuItem) rows[i], g);
		}
		g.translate(-this.x, -top);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void paintItem(MenuItem item, Graphics g) {
		item.paint(g);
	}

	/**
	 * Starts a new line with item, lineSpacing below the last one.
	 */
	public void addItem(MenuItem item) {
		item.panel = this;
		if (this.centered) {
			item.x = this.leftPad + (this.width - this.leftPad - this.rightPad - item.width) / 2;
		} else {
			item.x = this.leftPad;
		}
		if (this.items.size() == 0) {
			item.y = this.rowSpacing;
		} else {
			item.y = this.contentHeight - this.rowSpacing + this.lineSpacing;
		}
		this.items.addElement(item);
		this.contentHeight = item.y + item.height + this.rowSpacing;
	}

	/**
	 * Puts item on the last line, columnGap right of the last item.
	 */
	public void addInline(MenuItem item) {
		if (this.items.size() == 0) {
			this.addItem(item);
			return;
		}
		MenuItem last = (MenuItem) this.items.lastElement();
		item.panel = this;
		item.x = last.x + last.width + this.columnGap;
		item.y = last.y;
		this.items.addElement(item);
		if (item.y + item.height + this.rowSpacing > this.contentHeight) {
			this.contentHeight = item.y + item.height + this.rowSpacing;
		}
	}

	public MenuItem addText(String text, int color) {
		return this.addText(text, color, this.font);
	}

	public MenuItem addText(String text, int color, Font font) {
		MenuItem item = this.textItem(text, color, font);
		this.addItem(item);
		return item;
	}

	public MenuItem addInlineText(String text, int color) {
		MenuItem item = this.textItem(text, color, this.font);
		this.addInline(item);
		return item;
	}

	public MenuItem addInlineText(String text, Font font) {
		MenuItem item = this.textItem(text, 0, font);
		this.addInline(item);
		return item;
	}

	private MenuItem textItem(String text, int color, Font font) {
		MenuItem item = new MenuItem(color, text, font);
		if (this.lineHeight > 0) {
			item.height = this.lineHeight;
		}
		return item;
	}
}
