/*
 * Stand-in for the Nokia UI API's DirectGraphics (not served by any registry):
 * only the member the game calls, drawn with the MIDP Graphics of DirectUtils.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
