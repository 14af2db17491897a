/*
 * Loads the main page in the background: it initializes when no user is set, then prepares the app
 * and stores a new MainPage in mainPage, or hides loading.
 */
package unnamed;

final class MainPageLoadThread extends Thread {
	private AppMain app;

	MainPageLoadThread(AppMain app) {
		this.app = app;
	}

	public final void run() {
		if (AppMain.currentUser == null)
			AppMain.initialize();
		if (AppMain.currentUser != null) {
			AppMain.prepare();
			System.out.println("before new CM_Base_Main_Page");
			app.mainPage = new MainPage();
			System.out.println("after new CM_Base_Main_Page");
		} else {
			AppMain.hideLoading();
		}
	}
}
