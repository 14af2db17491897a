/*
 * Runs one screen of the game. init loads the two bars and the title image, restores the block
 * grid from saved bytes and lays out a vertical bar. update passes input to the grid, and when key
 * code -7 is consumed it switches to screen 0. paint draws the frame, then the grid, then a thumb
 * on the bar at cursorIndex. itemCount must be set before init, because the slot height is fixed
 * there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏界面类（继承自Scene基类）
 */
public final class GameScreen extends Scene {
	private Image topBar;
	private Image bottomBar;
	private Image title;
	public static int itemCount = 0;
	private int barX;
	private int barY;
	private int barHeight;
	private int itemSpacing;
	private static int cursorIndex = 0;

	public final void paint(Graphics g) {
		g.drawImage(GameCanvas.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(topBar, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bottomBar, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
		GfxUtil
				.drawAnchoredWithAnchor(g, title, 0, 0, 80, 15, 0, 120, (topBar
						.getHeight() - 15) / 2, Graphics.TOP | Graphics.HCENTER);
		// 240 * 202 / 202 - 3 evaluates to 237. The icon region from rows 14 to 27 therefore sits
		// 3 pixels in from the bottom right, while the region from rows 0 to 13 sits 3 pixels in
		// from the bottom left.
		GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 14, 38, 14, 0,
				240 * 202 / 202 - 3, 320 - 3, Graphics.BOTTOM | Graphics.RIGHT);
		GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 0, 38, 14, 0, 3,
				320 - 3, Graphics.BOTTOM | Graphics.LEFT);
		BlockGrid.getInstance().draw(g);

		g.setColor(0x000000);
		g.drawLine(barX, barY, barX, barY + barHeight);

		// The thumb is three stacked rectangles 3, 5 and 7 pixels wide, each 2 pixels shorter than
		// the last, starting at barY + cursorIndex * itemSpacing.
		g.fillRect(barX - 1, barY + cursorIndex * itemSpacing, 3, itemSpacing);
		g.fillRect(barX - 2, barY + cursorIndex * itemSpacing + 1, 5,
				itemSpacing - 2);
		g.fillRect(barX - 3, barY + cursorIndex * itemSpacing + 2, 7,
				itemSpacing - 4);
	}

	public static void setCursorIndex(int index) {
		cursorIndex = index;
	}

	public final void init() {
		try {
			topBar = GfxUtil.getOrLoadImage(topBar, "/setting/top_bar.png");
			bottomBar = GfxUtil
					.getOrLoadImage(bottomBar, "/setting/bottom_bar.png");
			title = GfxUtil.getOrLoadImage(title, "/setting/title.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ProgressScreen.addProgress(10);
		BlockGrid.getInstance().restoreCells(SaveStore.getInstance().loadData());
		barX = 230;
		barY = 55;
		barHeight = 210;
		// There is one slot per item plus one. With itemCount 6, each slot is 210 / 7 = 30 pixels;
		// with 0, the thumb covers the whole bar.
		itemSpacing = barHeight / (itemCount + 1);
		ProgressScreen.addProgress(100);
	}

	public final void update() {
		BlockGrid.getInstance().handleInput();
		if (KeyActions.getInstance().consume(-7)) {
			GameCanvas.getInstance().switchScreen(0, true);
		}

	}

	public final void release() {
		topBar = null;
		bottomBar = null;
		title = null;
	}

	public final void onCommand(int event) {
	}
}
