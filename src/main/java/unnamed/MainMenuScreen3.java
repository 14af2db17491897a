/*
 * Runs the animated main menu. A background image pans back and forth, and up to five menu bars
 * are drawn from a longer item list. init loads images, builds eight Cell2 items, marks the first
 * five visible and highlights item 0, reporting loading progress as it goes. update moves the
 * highlight on key actions -1 and -2, sliding the five-row window when it passes an edge. On key
 * action -5 it opens the screen or dialog for the highlighted item's id. The exit item asks a
 * yes/no question whose answer arrives in onResult.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen3 extends Scene implements PopupListener {
	/**
	 * X centres of the five visible rows, staggered left and right. The rows sit 32 px apart
	 * starting at y 120.
	 */
	private final int[] rowX = { 125, 113, 128, 114, 130 };
	private Image titleImage;
	private Image menuBar1Image;
	private Image menuBar2Image;
	private Image menuBarSel1Image;
	private Image menuBarSel2Image;
	private Image menuTextSelImage;
	private Image menuTextImage;
	private Image scrollBgImage;
	private Image arrowRightImage;
	private Image arrowLeftImage;
	private int scrollOffset = 0;
	private int scrollBgWidth = 0;
	/**
	 * Pans the background one pixel per frame. The sign flips at each edge.
	 */
	private int scrollDirection = -1;
	private Vector items;
	private boolean canScrollUp = false;
	private boolean canScrollDown = false;

	public MainMenuScreen3() {
		items = new Vector();
	}

	public final void paint(Graphics g) {
		// Anchor 20 is TOP|LEFT, so scrollOffset is the image's left edge.
		g.drawImage(scrollBgImage, scrollOffset, 0, 20);

		scrollOffset += scrollDirection;

		// Reverse the scroll once either edge of the background is reached
		if ((scrollOffset + scrollBgWidth) <= 240 || scrollOffset >= 0) {
			scrollDirection = -scrollDirection;
		}

		SparkEffect.getInstance().render(g);

		Graphics graphics = g;
		MainMenuScreen3 screen = this;
		int row = 0;

		for (int slot = 0; slot < screen.items.size(); slot++) {
			Cell2 cell = (Cell2) screen.items
					.elementAt(slot);

			// Only items flagged locked are drawn, and each drawn item takes the next row, so the
			// visible window always fills rows 0 to 4 in item order.
			if (cell.locked) {
				if (cell.active) {
					// The highlighted bar uses the selected image matching its frame parity, with
					// arrows drawn 60 px to either side of the row centre.
					graphics.drawImage(
							cell.frame == 0 ? screen.menuBarSel1Image
									: screen.menuBarSel2Image,
							screen.rowX[row], 120
									+ (row * 32), 3);

					graphics.drawImage(screen.arrowRightImage,
							screen.rowX[row] - 50 - 10,
							120 + (row * 32), 3);
					graphics.drawImage(screen.arrowLeftImage,
							screen.rowX[row] + 50 + 10,
							120 + (row * 32), 3);
				} else if (cell.icon != null) {
					graphics.drawImage(cell.icon, screen.rowX[row], 120
							+ (row * 32), 3);
				}

				Image textImage = cell.active ? screen.menuTextSelImage
						: screen.menuTextImage;
				GfxUtil.drawAnchoredWithAnchor(graphics, textImage, cell.top, cell.width, 58, 17,
						0, screen.rowX[row], 120
								+ (row * 32), 3);

				row++;
				// The loop stops after five drawn rows, matching the five rowX entries.
				if (row == 5) {
					break;
				}
			}
		}

		g.drawImage(titleImage, 120, 10, 17);

		// The up and down indicators are two 8 px tall strips of the same arrow image. One is
		// anchored above y 100 with BOTTOM|HCENTER, the other below y 270 with TOP|HCENTER.
		if (canScrollUp) {
			GfxUtil.drawAnchoredWithAnchor(graphics, GameCanvas.arrowImage, 0, 0, 13,
					8, 0, 120, 100, 33);

		}
		if (screen.canScrollDown) {
			GfxUtil.drawAnchoredWithAnchor(graphics, GameCanvas.arrowImage, 0, 8, 13,
					8, 0, 120, 270, 17);
		}
	}

	public final void init() {
		loadImages();

		MainMenuScreen3 screen = this;

		// Clearing first lets init run again after release without duplicating items.
		items.removeAllElements();

		screen.items.addElement(new Cell2(0,
				0, 0, null));

		screen.items.addElement(new Cell2(1,
				0, 17, null));

		screen.items.addElement(new Cell2(2,
				0, 34, null));

		screen.items.addElement(new Cell2(3,
				0, 51, null));

		screen.items.addElement(new Cell2(4,
				0, 68, null));

		screen.items.addElement(new Cell2(5,
				0, 85, null));

		ProgressScreen.addProgress(20);

		screen.items.addElement(new Cell2(6,
				0, 102, null));

		screen.items.addElement(new Cell2(7,
				0, 119, null));

		int i = 0;

		// Items 0 to 4 start visible and 5 to 7 start hidden. Bar images alternate by even or odd
		// index, and frame records that parity for the highlight image.
		for (i = 0; i < screen.items.size(); i++) {
			boolean shown = true;

			if (i >= 5) {
				shown = false;
			}

			Cell2 item = (Cell2) screen.items
					.elementAt(i);
			item.locked = shown;

			item.icon = i % 2 == 0 ? screen.menuBar1Image
					: screen.menuBar2Image;

			item.frame = i % 2 == 0 ? 0 : 1;
		}

		((Cell2) screen.items
				.elementAt(0)).active = true;

		screen.canScrollUp = false;
		screen.canScrollDown = false;

		// With eight items and only five visible, the down indicator starts on.
		if (screen.items.size() > 5) {
			screen.canScrollDown = true;
		}

		ProgressScreen.addProgress(20);

		MidiPlayer.getInstance().switchTrack("main", -1);

		// After switching to the main track, playback resumes if the player reports it was
		// playing.
		if (MidiPlayer.getInstance().playing) {
			MidiPlayer.getInstance().resume();
		}

		ProgressScreen.addProgress(100);
	}

	private void loadImages() {
		try {
			titleImage = GfxUtil.getOrLoadImage(titleImage,
					"/main_menu/main_title.png");
			menuBar1Image = GfxUtil.getOrLoadImage(
					menuBar1Image, "/main_menu/menu_bar1.png");
			menuBar2Image = GfxUtil.getOrLoadImage(
					menuBar2Image, "/main_menu/menu_bar2.png");
			ProgressScreen.addProgress(10);

			menuBarSel1Image = GfxUtil.getOrLoadImage(
					menuBarSel1Image, "/main_menu/menu_bar_sel1.png");
			menuBarSel2Image = GfxUtil.getOrLoadImage(
					menuBarSel2Image, "/main_menu/menu_bar_sel2.png");
			menuTextSelImage = GfxUtil.getOrLoadImage(
					menuTextSelImage, "/main_menu/menu_txt_sel.png");
			menuTextImage = GfxUtil.getOrLoadImage(menuTextImage,
					"/main_menu/menu_txt.png");

			arrowRightImage = GfxUtil.getOrLoadImage(
					arrowRightImage, "/main_menu/arrow_right.png");
			arrowLeftImage = GfxUtil.getOrLoadImage(
					arrowLeftImage, "/main_menu/arrow_left.png");
			ProgressScreen.addProgress(10);

			scrollBgImage = GfxUtil.getOrLoadImage(scrollBgImage,
					"/main_menu/scroll_bg.png");
			scrollBgWidth = scrollBgImage.getWidth();
			ProgressScreen.addProgress(10);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void update() {
		// Key action -1 moves the highlight back one item, and item 0 stays highlighted at the
		// top.
		if (KeyActions.getInstance().consume(-1)) {
			int slot = 0;
			MainMenuScreen3 screen = this;

			for (slot = 0; slot < screen.items.size(); slot++) {
				Cell2 item = (Cell2) screen.items
						.elementAt(slot);

				if (item.active) {
					item.active = false;

					if (slot == 0) {
						item = (Cell2) screen.items
								.elementAt(slot);
						item.active = true;
						break;
					}

					item = (Cell2) screen.items
							.elementAt(slot - 1);
					item.active = true;

					if (slot == 1) {
						screen.canScrollUp = false;
					}

					item = (Cell2) screen.items
							.elementAt(slot - 1);

					// If the new item is hidden, the window slides up one. The item five below is
					// hidden and the new one shown. For example, with window 2 to 6 and highlight
					// on 2, moving up hides 6 and shows 1.
					if (!item.locked) {
						item = (Cell2) screen.items
								.elementAt((slot - 1) + 5);
						item.locked = false;

						item = (Cell2) screen.items
								.elementAt(slot - 1);
						item.locked = true;
						screen.canScrollDown = true;
					}
					break;
				}
			}

		}
		// Key action -2 mirrors the -1 case downward, and the last item stays highlighted.
		if (KeyActions.getInstance().consume(-2)) {
			int slot = 0;
			MainMenuScreen3 screen = this;

			for (slot = 0; slot < screen.items.size(); slot++) {
				Cell2 item = (Cell2) screen.items
						.elementAt(slot);

				if (item.active) {
					item.active = false;

					if (slot == (screen.items.size() - 1)) {
						item = (Cell2) screen.items
								.elementAt(slot);
						item.active = true;
						break;
					}

					item = (Cell2) screen.items
							.elementAt(slot + 1);
					item.active = true;

					// The down indicator turns off once the highlight lands on the last item.
					if (slot + 1 == screen.items.size() - 1) {
						screen.canScrollDown = false;
					}

					item = (Cell2) screen.items
							.elementAt(slot + 1);

					// For example, with window 0 to 4 and highlight on 4, moving down to 5 hides 0
					// and shows 5.
					if (!item.locked) {
						item = (Cell2) screen.items
								.elementAt((slot + 1) - 5);
						item.locked = false;

						item = (Cell2) screen.items
								.elementAt(slot + 1);
						item.locked = true;
						screen.canScrollUp = true;
					}
					break;
				}
			}

		}
		if (KeyActions.getInstance().consume(-5)) {
			int selected = -1;
			MainMenuScreen3 screen = this;

			for (int slot = 0; slot < screen.items.size(); slot++) {
				Cell2 item = (Cell2) screen.items
						.elementAt(slot);

				if (item.active) {
					// The action is chosen by the highlighted item's id (left), not by its screen
					// row.
					selected = item.left;
					break;
				}
			}

			switch (selected) {
			case 0:
				GameCanvas.getInstance().switchScreen(4, true);
				return;

			case 1:
				DialogScreen.getInstance().showConfirm((ResultCallback) null);
				return;
			case 2:
				DialogScreen.getInstance().showMessage(null);
				return;
			case 3:
				GameCanvas.getInstance().openWebsite();
				return;

			case 4:
				GameCanvas.getInstance().enterScreen(0, 3);
				return;

			case 5:
				GameCanvas.getInstance().enterScreen(0, 2);
				return;

			case 6:
				GameCanvas.getInstance().enterScreen(0, 5);
				return;

			case 7:
				// Choice dialog id 0 is answered in onResult.
				MessagePopup.getInstance().showChoice(0, 0, "\u662F\u5426\u9000\u51FA\u6E38\u620F\uFF1F",
						screen);
				return;
			}
		}
	}

	/**
	 * Drops the images and items. init must run again before the menu is painted or updated.
	 */
	public final void release() {
		titleImage = null;
		menuBar1Image = null;
		menuBar2Image = null;
		menuBarSel1Image = null;
		menuBarSel2Image = null;
		menuTextSelImage = null;
		menuTextImage = null;
		scrollBgImage = null;
		arrowLeftImage = null;
		arrowRightImage = null;
		items.removeAllElements();
	}

	public final void onCommand(int command) {
	}

	public final void onResult(int action, int returnCode) {
		switch (action) {
		case 0:
			// Only choice id 0 with return code 0 quits. Any other answer leaves the menu as it
			// is.
			if (returnCode == 0) {
				GameCanvas.getInstance().quit();
			}
			break;
		}
		return;
	}
}
