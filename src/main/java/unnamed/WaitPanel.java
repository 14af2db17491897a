/*
 * Dialog whose ok choice sets the next screen to 3 and whose other choice only sleeps 600 ms.
 */
package unnamed;

final class WaitPanel extends DialogPanel {

	public final void onResult() {
		if (this.result == 1) {
			((GameSettings) AppMain.settings).nextScreen = 3;
		} else {
			
			try {
				Thread.sleep(600);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
