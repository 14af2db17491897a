/*
 * On a thread, marks the owner dialog submitted and initializes the app. It launches the midlet
 * only if resources are loaded within 30 seconds and nothing was cancelled. The owner's running
 * flag is cleared on every path except cancellation.
 */
package unnamed;

final class StartupChecker implements Runnable {
	private final DialogScreen owner;

	StartupChecker(DialogScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		DialogScreen.setSubmitted(owner, true);
		AppMain.initialize();
		// 30000 ms is 30 s measured from the dialog's start time. A late finish skips launching.
		if (System.currentTimeMillis() - DialogScreen.getStartTime(owner) < 30000L
				&& ResourceCheck.isLoaded()) {
			if (DialogScreen.cancelled) {
				return;
			}
			// Sub mode 0 launches through the dialog unless waiting has stopped. Other modes
			// launch directly.
			if (DialogScreen.getSubMode(owner) == 0) {
				if (!DialogScreen.stoppedWaiting(owner)) {
					AppMain.launchWithDialog(DialogScreen.getMidlet(owner), owner.self);
				}
			} else {
				AppMain.launch(DialogScreen.getMidlet(owner));
			}
			DialogScreen.busy = false;
		}
		DialogScreen.clearRunning(owner, false);
	}
}
