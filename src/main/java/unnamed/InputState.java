package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The community's canvas and the input state of the current frame, all static. Keys and
 * touches are stored when they arrive and handed to AppMain on the run thread, once per frame:
 * the handlers may block on network calls, which must not happen on the UI event thread.
 */
public class InputState extends Canvas implements Runnable {
	/** Game action of this frame's key (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8), left soft key 99,
	 * right soft key 98; 0 when no key was pressed. */
	public static int keyCode;
	public static int pointerX;
	public static int pointerY;
	/** y of this frame's touch, -1 when there is none or a list has used it. */
	public static int touchY = -1;
	public static int screenWidth;
	public static int screenHeight;
	/** The Graphics of the last paint. */
	public static Graphics graphics;

	private static AppMain appMain;
	/** The newest canvas; an older one's run loop ends. */
	private static InputState instance;
	/** Key and touch waiting for the next frame. */
	private static int pendingKey;
	private static int pendingTouchY = -1;

	public InputState() {
		this.setFullScreenMode(true);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		instance = this;
	}

	public static void setAppMain(AppMain main) {
		appMain = main;
	}

	/**
	 * Every 50 ms: publish the waiting key and touch, let AppMain run one frame (which hands the
	 * key to the top page), clear them and repaint.
	 */
	public void run() {
		while (instance == this) {
			keyCode = pendingKey;
			pendingKey = 0;
			touchY = pendingTouchY;
			pendingTouchY = -1;
			try {
				if (appMain != null) {
					appMain.tick();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			keyCode = 0;
			touchY = -1;
			this.repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Soft keys are -6/-7; everything else goes by its game action.
	 */
	protected void keyPressed(int key) {
		if (key == -6) {
			pendingKey = 99;
		} else if (key == -7) {
			pendingKey = 98;
		} else {
			try {
				pendingKey = this.getGameAction(key);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	protected void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pendingTouchY = y;
	}

	protected void paint(Graphics g) {
		graphics = g;
		if (appMain != null) {
			appMain.paint(g);
		}
	}
}
