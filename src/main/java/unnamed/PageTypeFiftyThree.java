package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * "添加好友" page (id 53). Asks for the friend's user id in a TextBox, then sends the request
 * with AppMain.addFriend off the UI thread and shows the server's answer. The page's button asks
 * again; back returns to the friends page.
 */
public final class PageTypeFiftyThree extends MenuPanel implements CommandListener, Runnable {
	private MenuButton addButton;
	private TextBox input;
	private Command okCommand;
	private Command backCommand;
	/** The community canvas the TextBox replaces. */
	private Displayable canvas;
	private String uid;

	public PageTypeFiftyThree() {
		title = "添加好友";
		state = 2;
		addButton = new MenuButton(title, Theme.fontLarge, Theme.fontLarge.stringWidth(title));
		addButton.x = innerX + (innerWidth - addButton.width) / 2;
		addButton.y = innerY + 2;
		addButton.height = 21;
		addButton.style = 1;
		addItem(addButton);
		addButton.focused = true;
		input = new TextBox("好友ID", "", 32, TextField.ANY);
		okCommand = new Command("确定", Command.OK, 1);
		backCommand = new Command("返回", Command.BACK, 1);
		input.addCommand(okCommand);
		input.addCommand(backCommand);
		input.setCommandListener(this);
		askUid();
	}

	private void askUid() {
		Display display = Display.getDisplay(AppMain.midlet);
		canvas = display.getCurrent();
		display.setCurrent(input);
	}

	/**
	 * Runs on the UI thread: back to the canvas, then ok sends a non-empty id from a thread of
	 * its own, and back leaves the page.
	 */
	public final void commandAction(Command c, Displayable d) {
		Display.getDisplay(AppMain.midlet).setCurrent(canvas);
		if (c == okCommand) {
			uid = input.getString().trim();
			if (uid.length() > 0) {
				AppMain.showLoading();
				(new Thread(this)).start();
			}
		} else if (c == backCommand) {
			onBack();
		}
	}

	public final void run() {
		String outcome = AppMain.addFriend(uid);
		AppMain.hideLoading();
		AppMain.showAlert(outcome);
	}

	public final void handleSelect() {
		super.handleSelect();
		addButton.handleSelect();
	}

	public final void handleEvent(Object source, int command) {
		super.handleEvent(source, command);
		if (source == addButton) {
			askUid();
		}
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 5;
	}
}
