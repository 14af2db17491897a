/*
 * Game entry point whose constructor hands itself to the GameCanvas singleton, builds the splash
 * canvas, and sets up the DialogScreen singleton. That setup uses a 240 by 320 area, two key
 * codes, the default font and eight two-string level rows. showGameCanvas makes the game canvas
 * visible, pauseApp forwards to its hideNotify, and exitMidlet ends the application.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DialogScreen;
import unnamed.FontHolder;
import unnamed.GameCanvas;
import unnamed.SplashCanvas;

public class GameMIDlet extends MIDlet {

	// 显示对象
	private Display display = null;
	
	public GameMIDlet() {
		GameCanvas.getInstance().setMidlet(this);
		new SplashCanvas(this, GameCanvas.getInstance());
		DialogScreen.getInstance().init(this, 240, 320, -6, -7, FontHolder.defaultFont);
		DialogScreen.getInstance().setLevels(new String[][] { { "1111", "10000" }, { "1111", "20000" },
				{ "1111", "30000" }, { "1111", "40000" }, { "1111", "50000" }, { "1111", "60000" },
				{ "1111", "70000" }, { "1111", "80000" } });
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
		// 当有来电或其它打断程序运行的消息事件到来时，程序调用此方法，使程序转入“暂停状态”
		// 调用GameCanvas的 hideNotify()方法
		GameCanvas.getInstance().hideNotify();
	}

	protected void startApp() {

	}

	/**
	 * 显示游戏画面
	 */
	public final void showGameCanvas() {
		// 判断显示对象是否为空
		if (display == null) {
			// The display is fetched only on the first call, so the canvas thread starts once
			// however often the game screen is shown.
			display = Display.getDisplay(this);
			// 启动画布线程
			GameCanvas.getInstance().startThread();
		}
		// 调用Display对象的 setCurrent()方法，传入游戏画面量，将给画面设置为可见
		display.setCurrent(GameCanvas.getInstance());
	}

	/**
	 * 退出游戏
	 */
	public final void exitMidlet() {
		try {
			// 退出游戏
			notifyDestroyed();
			this.destroyApp(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
