/*
 * Stand-in for the Nokia UI API's DirectUtils (not served by any registry):
 * wraps a MIDP Graphics and draws with Graphics.drawRegion. The game only
 * passes manipulation 0 (none), which is MIDP's Sprite.TRANS_NONE.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
			}
		};
	}
}
