/*
 * Rebuilds a ConfirmPage for restore in the background: it clears the static note, rebuilds
 * content and buttons, adds back only the secondary list, focuses and refreshes it, then hides
 * loading.
 */
package unnamed;

final class ConfirmRestoreThread extends Thread {
	private ConfirmPage owner;

	ConfirmRestoreThread(ConfirmPage owner) {
		this.owner = owner;
	}

	public final void run() {
		ConfirmPage.confirmNote = null;
		ConfirmPage.buildRestoreContent();
		this.owner.components.removeElement(this.owner.primaryList);
		this.owner.components.removeElement(this.owner.secondaryList);
		ConfirmPage.buildRestoreButtons(this.owner);
		this.owner.addItem(this.owner.secondaryList);
		if (this.owner.primaryList != null) {
			this.owner.primaryList.focused = false;
		}
		this.owner.secondaryList.focused = true;
		this.owner.secondaryList.refresh();

		AppMain.hideLoading();
	}
}
