/*
 * Two-button message dialog built on MenuPanel. showMessage wraps the text into a list, appends ok
 * and cancel buttons as its selectable rows, and adds the list to the panel. When the list reports
 * a choice, handleEvent stores 1 for ok or 2 otherwise in result, calls the onResult hook that
 * subclasses override, then clears AppMain.screenStack[1].
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DialogPanel extends MenuPanel {

	public int result = 0;
	public String okLabel = "\u786E\u5B9A";
	public String cancelLabel = "\u53D6\u6D88";
	private TextList messageBox;

	public DialogPanel() {
		// The inner area is reset to the full panel bounds, replacing the inset the MenuPanel
		// constructor set.
		this.setState((byte) 1);
		this.innerX = this.x;
		this.innerY = this.y;
		this.innerWidth = this.width;
		this.innerHeight = this.height;

		try {
			
			// Holds the constructing thread for 600 ms before the panel is returned.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void showMessage(String text) {
		// Text wraps at ten elevenths of the inner width, so 220 gives 200; text wider than that
		// switches the panel to state 4, otherwise state 1.
		int wrapWidth = this.innerWidth * 10 / 11;
		if (Theme.fontSmall.stringWidth(text) > wrapWidth) {
			this.setState((byte) 4);
		} else {

			this.setState((byte) 1);
		}

		this.innerX = this.x;
		this.innerY = this.y;
		this.innerWidth = this.width;
		this.innerHeight = this.height;
		this.messageBox = TextList.fromText(text, wrapWidth, Theme.fontSmall);
		this.messageBox.font = Theme.fontSmall;

		MenuButton yesBtn = MenuButton.create(this.okLabel, Theme.fontSmall);

		this.messageBox.addItem(yesBtn);
		// Button rows go into selectableItems in this order, so the ok button comes before cancel.
		this.messageBox.selectableItems.addElement(this.messageBox.items
				.lastElement());

		MenuItem noBtn = MenuButton.create(this.cancelLabel, Theme.fontSmall);

		this.messageBox.addItem(noBtn);
		noBtn.offsetY += 10;
		this.messageBox.selectableItems.addElement(this.messageBox.items.lastElement());
		this.messageBox.focused = true;
		this.messageBox.selectedIndex = 0;
		this.addItem(this.messageBox);
		// Shift binds looser than addition, so x is (innerX + innerWidth) >> 2; innerX 0 and
		// innerWidth 240 give 60.
		this.messageBox.setBounds(this.innerX + this.innerWidth >> 2,
				this.innerY + 20, this.innerWidth, this.innerHeight);
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}

	public final void paintSoftKeys(Graphics g) {
		g.setClip(x, y, this.width, this.height);
		g.setColor(16777215);
		g.fillRect(x, y, this.width, this.height);
		g.setColor(5876190);
		g.drawRect(x, y, this.width - 1, this.height - 1);
		g.setColor(0);
	}

	public final void handleSelect() {
		this.messageBox.handleSelect();
		// Key codes 8, 99 and 98 clear screenStack[1].
		if (InputState.keyCode == 8 || InputState.keyCode == 99 || InputState.keyCode == 98) {
			AppMain.screenStack[1] = null;
		}
	}

	public final void handleEvent(Object source, int eventType) {
		if (source == this.messageBox) {
			// result is 1 for choice 0 and 2 for any other choice; onResult runs before screenStack[1]
			// is cleared.
			if (this.messageBox.selectedIndex == 0) {
				this.result = 1;
			} else {
				this.result = 2;
			}

			this.onResult();
			AppMain.screenStack[1] = null;
		}

	}

	public void onResult() {
		// to override
	}

}
