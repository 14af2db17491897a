/*
 * List row that wraps a TextList body: it sizes itself to the body's content height plus spacing
 * above and below, and centres the body vertically. Touch and release go to the body when one is
 * set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends MenuItem {
	public TextList body;
	public int inset = 9;
	public int bottomGap = 4;
	public int spacing = 3;

	public final void attachBody(TextList body) {
		this.body = body;
		// For contentHeight 14 and spacing 3, height is 3 + 14 + 3 = 20.
		height = spacing + (this.body != null ? this.body.contentHeight : 0)
				+ spacing;
		body.setHeight(height);
		// ">>" binds after "-", so this is (height - contentHeight) / 2. For example (26 - 14) / 2 =
		// 7 below y.
		body.setBounds(inset,
				(height - this.body.contentHeight >> 1) + y,
				width - inset - bottomGap, height);
	}

	public final void paintItem(Graphics g) {
		super.paintItem(g);
		// Centred again on each paint, so a change to y after attachBody shows up when the row is
		// drawn.
		body.y = ((height - body.contentHeight >> 1) + y);
		body.paint(g);
	}

	public final void handleTouch() {
		System.out.println(
				">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
		if (body != null) {
			body.handleTouch();
		}
	}

	public final void onRelease() {
		System.out.println(
				">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
		if (body != null) {
			body.onRelease();
		}
	}
}
