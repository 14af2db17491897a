package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's door to the community. Entry: asks before going online, then StartupChecker logs in
 * and launches the community. After a win: DataLoader submits the score, then the reply is shown.
 * Both end back on the game's canvas.
 */
public final class DialogScreen extends Canvas {
	// Set when the player cancels a wait; the running loader or checker then drops its result.
	public static boolean cancelled = false;
	// True from the entry's OK until the community is launched.
	public static boolean busy = false;
	private static DialogScreen instance;

	// Reply lines of a submitted score (state 3); null lines are skipped.
	public String[] resultLines;
	public Displayable self = this;

	// 0 none, 1 ask, 2 wait, 3 score reply, 4 entry failed.
	private int state;
	private MIDlet midlet;
	private int screenWidth;
	private int screenHeight;
	private int leftKey;
	private int rightKey;
	private Font font;
	private String[][] levels;
	private int score;
	private ResultCallback callback;
	// The wait is a score upload, not an entry.
	private boolean scoreFlow;
	private long startTime;
	// 0: launch with this dialog as the way back, 1: launch directly.
	private int subMode;
	// True while an entry checker is logging in.
	private boolean connecting;

	private DialogScreen() {
		setFullScreenMode(true);
	}

	public static DialogScreen getInstance() {
		if (instance == null) {
			instance = new DialogScreen();
		}
		return instance;
	}

	public final void init(MIDlet midlet, int width, int height, int leftKey, int rightKey, Font font) {
		this.midlet = midlet;
		this.screenWidth = width;
		this.screenHeight = height;
		this.leftKey = leftKey;
		this.rightKey = rightKey;
		this.font = font;
	}

	public final void setLevels(String[][] levels) {
		this.levels = levels;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	/**
	 * Submits the score set by setScore and shows the reply; cb runs when the player leaves it.
	 */
	public final void showScreen(ResultCallback cb) {
		callback = cb;
		scoreFlow = true;
		cancelled = false;
		resultLines = null;
		setState(2);
		Display.getDisplay(midlet).setCurrent(this);
		new Thread(new DataLoader(this, score)).start();
	}

	/**
	 * Asks before entering the community, which then opens with this dialog as the way back.
	 */
	public final void showConfirm(ResultCallback cb) {
		ask(cb, 0);
	}

	/**
	 * Asks before entering the community, which then opens directly.
	 */
	public final void showMessage(ResultCallback cb) {
		ask(cb, 1);
	}

	private void ask(ResultCallback cb, int mode) {
		callback = cb;
		subMode = mode;
		scoreFlow = false;
		setState(1);
		Display.getDisplay(midlet).setCurrent(this);
	}

	public final void setState(int state) {
		this.state = state;
		repaint();
	}

	protected final void keyPressed(int key) {
		boolean ok = key == leftKey || (key != rightKey && getGameAction(key) == FIRE);
		boolean cancel = key == rightKey;
		switch (state) {
		case 1:
			if (ok) {
				startTime = System.currentTimeMillis();
				cancelled = false;
				busy = true;
				setState(2);
				new Thread(new StartupChecker(this)).start();
			} else if (cancel) {
				close(2);
			}
			break;
		case 2:
			if (cancel) {
				cancelled = true;
				busy = false;
				close(2);
			}
			break;
		case 3:
			if (ok) {
				close(1);
			}
			break;
		case 4:
			if (ok) {
				close(2);
			}
			break;
		}
	}

	/**
	 * Back to the game; result goes to the callback (1 OK, 2 cancel). A score upload ends the
	 * pending challenge, whether it was this win's or one left before it.
	 */
	private void close(int result) {
		if (scoreFlow) {
			AppMain.challengeId = null;
		}
		state = 0;
		Display.getDisplay(midlet).setCurrent(GameCanvas.getInstance());
		if (callback != null) {
			ResultCallback cb = callback;
			callback = null;
			cb.onResult(result);
		}
	}

	protected final void paint(Graphics g) {
		int w = screenWidth;
		int h = screenHeight;
		g.setClip(0, 0, w, h);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		g.setColor(0x59A9DE);
		g.fillRect(0, 0, w, 12);
		g.setColor(0x3296D4);
		g.fillRect(0, 12, w, 11);
		g.fillRect(0, h - 25, w, 25);
		g.setFont(font);
		int fh = font.getHeight();
		g.setColor(0xFFFFFF);
		g.drawString("游戏社区", w / 2, 23 - fh >> 1, Graphics.TOP | Graphics.HCENTER);

		String text = null;
		String left = "";
		String right = "";
		switch (state) {
		case 1:
			text = "使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。是否继续？";
			left = "确定";
			right = "取消";
			break;
		case 2:
			text = scoreFlow ? "成绩提交中..." : connecting ? "正在连接..." : "请稍候...";
			right = "取消";
			break;
		case 3:
			// Lines joined with '$', the splitter's line break.
			text = "";
			if (resultLines != null) {
				for (int i = 0; i < resultLines.length; i++) {
					if (resultLines[i] != null && resultLines[i].length() > 0) {
						text += text.length() > 0 ? "$" + resultLines[i] : resultLines[i];
					}
				}
			}
			left = "确定";
			break;
		case 4:
			text = "连接失败，请稍后再试";
			left = "确定";
			break;
		}
		g.drawString(left, 9, h - 25 + (25 - fh >> 1), Graphics.TOP | Graphics.LEFT);
		g.drawString(right, w - 9, h - 25 + (25 - fh >> 1), Graphics.TOP | Graphics.RIGHT);

		String[] lines = text == null ? null : GfxUtil.splitTextByChars(text, font, new char[] { '$' }, w - 20);
		if (lines != null) {
			g.setColor(0);
			int y = 40;
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], w / 2, y, Graphics.TOP | Graphics.HCENTER);
				y += fh + 4;
			}
		}
	}

	// Accessors for DataLoader and StartupChecker.

	/**
	 * The challenge id, only for a win on the level the challenge started (levelId, read as
	 * GameCanvas.startLevel reads it); any other win sends a plain score.
	 */
	static String getPendingText(DialogScreen ds) {
		if (AppMain.challengeId == null
				|| Math.max(0, Integer.parseInt(AppMain.levelId) - 1) != GameCanvas.getInstance().getLevel()) {
			return null;
		}
		return AppMain.challengeId;
	}

	static String[] getLevelNames(DialogScreen ds) {
		String[] names = new String[ds.levels == null ? 0 : ds.levels.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = ds.levels[i][0];
		}
		return names;
	}

	static void setSubmitted(DialogScreen ds, boolean connecting) {
		ds.connecting = connecting;
		ds.repaint();
	}

	static long getStartTime(DialogScreen ds) {
		return ds.startTime;
	}

	static int getSubMode(DialogScreen ds) {
		return ds.subMode;
	}

	/**
	 * True once the dialog stopped waiting (the player went back to the game): the community is not
	 * pulled over the game then.
	 */
	static boolean stoppedWaiting(DialogScreen ds) {
		return ds.state != 2;
	}

	static MIDlet getMidlet(DialogScreen ds) {
		return ds.midlet;
	}

	/**
	 * Ends the checker's run. If it did not launch the community and the player still waits, the
	 * dialog says the entry failed.
	 */
	static void clearRunning(DialogScreen ds, boolean connecting) {
		ds.connecting = connecting;
		if (busy && !cancelled && ds.state == 2) {
			busy = false;
			ds.setState(4);
		}
	}
}
