package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * The game's single full-screen canvas. It holds the scenes (0 main menu, 1 play, 2 help,
 * 3 settings, 4 level select, 5 about, 6 ending) and the progress screen shown while a scene
 * loads, runs the frame loop and turns key events into KeyActions codes.
 */
public final class GameCanvas extends Canvas implements Runnable {
	private static GameCanvas instance = null;

	// Shared images of the scenes.
	public static Image menuBackground;
	// Two 38x14 soft key labels: y 0 the left one, y 14 the right one.
	public static Image settingIcon;
	// Two 13x8 arrows: y 0 up, y 8 down.
	public static Image arrowImage;
	// [3] is the big circle.
	public static Image[] circleImages;
	// A level index that only BlockGrid sets and reads.
	public static int lastOpenLevel = 0;

	// Milliseconds per frame.
	private static final int FRAME_TIME = 50;

	private GameMIDlet midlet;
	private Scene[] screens;
	private ProgressScreen progress;
	// null until the splash switches to the first scene
	private volatile Scene current = null;
	private Scene saved = null;
	private int level = 0;

	private GameCanvas() {
		setFullScreenMode(true);
		circleImages = new Image[4];
		try {
			menuBackground = Image.createImage("/game/menu_bg.png");
			settingIcon = Image.createImage("/game/setting_icon.png");
			arrowImage = Image.createImage("/game/arrow.png");
			circleImages[0] = Image.createImage("/game/circle0.png");
			circleImages[1] = Image.createImage("/game/circle1.png");
			circleImages[2] = Image.createImage("/game/circle2.png");
			circleImages[3] = Image.createImage("/game/circle3.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		screens = new Scene[] { new MainMenuScreen3(), new MainMenuScreen(), new HelpScreen(), new SettingScreen(),
				new GameScreen(), new AboutScreen(), new IntroScene() };
		progress = new ProgressScreen();
	}

	public static GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	public final void setMidlet(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	public final void startThread() {
		SparkEffect.getInstance().resume();
		new Thread(this).start();
	}

	public final void run() {
		try {
			while (true) {
				long start = System.currentTimeMillis();
				// An open popup takes the keys and holds the scene. Screen changes from other
				// threads (the community, the score dialog) wait for the frame's update.
				synchronized (this) {
					if (MessagePopup.getInstance().isVisible()) {
						MessagePopup.getInstance().handleInput();
					} else if (current != null) {
						current.update();
					}
				}
				SparkEffect.getInstance().update();
				repaint();
				serviceRepaints();
				long elapsed = System.currentTimeMillis() - start;
				if (elapsed < FRAME_TIME) {
					Thread.sleep(FRAME_TIME - elapsed);
				} else {
					Thread.yield();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		Scene scene = current;
		if (scene == null) {
			return;
		}
		scene.paint(g);
		MessagePopup.getInstance().paint(g);
	}

	/**
	 * With load set, the current scene is released and the progress screen initialises scene id
	 * before it is shown; without, scene id is shown as it is.
	 */
	public final synchronized void switchScreen(int id, boolean load) {
		KeyActions.getInstance().clear();
		if (!load) {
			current = screens[id];
			return;
		}
		Scene old = current;
		saved = screens[id];
		progress.setNextId(id);
		current = progress;
		if (old != null) {
			old.release();
		}
		progress.init();
	}

	/**
	 * Opens scene id over the current one, which is kept as it is; back is the id the scene
	 * returns to.
	 */
	public final void enterScreen(int back, int id) {
		KeyActions.getInstance().clear();
		screens[id].onCommand(back);
		screens[id].init();
		current = screens[id];
	}

	/**
	 * Releases the current scene and returns to scene id without initialising it again.
	 */
	public final void setScreen(int id) {
		KeyActions.getInstance().clear();
		Scene old = current;
		current = screens[id];
		old.release();
	}

	/**
	 * The scene the progress screen is loading.
	 */
	public final Scene getSavedScreen() {
		return saved;
	}

	/**
	 * 0-based level index.
	 */
	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
		// A new level counts its deaths from 0; a restart of the same level keeps them.
		GridController.getInstance().deathCount = 0;
	}

	/**
	 * Plays the level AppMain.levelId (1-based) chosen in the community.
	 */
	public final synchronized void startLevel() {
		setLevel(Math.max(0, Integer.parseInt(AppMain.levelId) - 1));
		// The cells are loaded by level select; the win's BlockGrid.confirmSelection needs them,
		// with this level selected.
		BlockGrid.getInstance().restoreCells(SaveStore.getInstance().loadData());
		BlockGrid.getInstance().selectLevel(getLevel());
		switchScreen(1, true);
	}

	public static boolean isMusicEnabled() {
		return MidiPlayer.getInstance().playing;
	}

	public final void openWebsite() {
		try {
			midlet.platformRequest("http://www.studio.example");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void quit() {
		midlet.exitMidlet();
	}

	public final void hideNotify() {
		MidiPlayer.getInstance().pause();
		KeyActions.getInstance().clear();
	}

	public final void keyPressed(int keyCode) {
		KeyActions.getInstance().register(toAction(keyCode));
	}

	public final void keyReleased(int keyCode) {
		KeyActions.getInstance().unregister(toAction(keyCode));
	}

	/**
	 * Number keys 2, 8, 4, 6 and 5 act as up, down, left, right and fire; other codes stay.
	 */
	private static int toAction(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
			return -1;
		case Canvas.KEY_NUM8:
			return -2;
		case Canvas.KEY_NUM4:
			return -3;
		case Canvas.KEY_NUM6:
			return -4;
		case Canvas.KEY_NUM5:
			return -5;
		default:
			return keyCode;
		}
	}
}
