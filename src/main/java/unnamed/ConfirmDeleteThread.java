/*
 * Rebuilds a ConfirmPage for deletion in the background: it clears and rebuilds the content,
 * replaces both button lists, adds back only the primary list with no focus, then hides loading.
 */
package unnamed;

final class ConfirmDeleteThread extends Thread {
	private ConfirmPage owner;

	ConfirmDeleteThread(ConfirmPage owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.content = null;
		ConfirmPage.buildDeleteContent(this.owner);
		this.owner.components.removeElement(this.owner.secondaryList);
		this.owner.components.removeElement(this.owner.primaryList);
		ConfirmPage.buildDeleteButtons(this.owner);
		this.owner.addItem(this.owner.primaryList);
		if (this.owner.secondaryList != null) {
			this.owner.secondaryList.focused = false;
		}
		this.owner.primaryList.focused = false;

		AppMain.hideLoading();
	}
}
