package unnamed;

/**
 * A widget that can hold the focus of its page: rows, buttons and lists. listener gets its
 * events (MenuPanel.addItem sets it to the page).
 */
public class Focusable extends Widget {
	public EventHandler listener;
	public boolean focused;

	public boolean canFocus() {
		return true;
	}

	public void activate() {
		this.focused = true;
	}

	public void deactivate() {
		this.focused = false;
	}

	public void onRelease() {
	}

	public void onShow() {
	}

	public void onHide() {
	}
}
