/*
 * Initializes the app when no user is set, then builds the start page, or hides loading if there
 * is still no user.
 */
package unnamed;

final class AppStartThread extends Thread {
	private AppMain app;

	AppStartThread(AppMain app) {
		this.app = app;
	}

	public final void run() {
		if (AppMain.currentUser == null)
			AppMain.initialize();
		if (AppMain.currentUser != null) {
            app.startPage = new PageTypeSeven();
		} else {
			AppMain.hideLoading();
		}
	}
}
