package unnamed;

/**
 * "消息" page (id 6), opened from the main menu or by a friend row's "发信息", which sets
 * recipient first. No message call exists, so its list holds only the empty row.
 */
public final class MessageScreen extends PageTypeTwo {
	public static RankEntry recipient = null;

	public MessageScreen() {
		super(recipient != null ? new StringBuffer("消息 ").append(recipient.name).toString() : "消息");
	}

	/**
	 * A page opened for a recipient goes back to the friends page (5), else to the home page.
	 * The recipient is cleared either way, so the menu's "消息" opens the page without one.
	 */
	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = recipient != null ? 5 : 0;
		recipient = null;
	}
}
