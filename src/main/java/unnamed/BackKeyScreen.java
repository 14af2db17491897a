/*
 * Menu panel that paints its content and only the right soft key, and opens the game on selection
 * with key code 98.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BackKeyScreen extends MenuPanel {

	public final void paintSoftKeys(Graphics g) {
		paintContent(g);
		paintRightKey(g);
	}

	public final void handleSelect() {
		if (InputState.keyCode == 98) {
			AppMain.openGame();
		} else {
			super.handleSelect();
		}
	}
}
