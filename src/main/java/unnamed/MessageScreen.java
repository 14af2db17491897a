package unnamed;

/**
 * "消息" page (id 6), opened from the main menu or by a friend row's "发信息", which sets
 * recipient first. No message call exists, so its list holds only the empty row.
 */
public final class MessageScreen extends MenuPanel {
	public static RankEntry recipient = null;
	private ListView list;

	public MessageScreen() {
		title = "消息";
		if (recipient != null) {
			title = new StringBuffer(title).append(' ').append(recipient.name).toString();
		}
		state = 2;
		list = new NavigableMenu();
		list.font = Theme.fontSmall;
		list.setWidth(innerWidth);
		list.setBounds(innerX, innerY, innerWidth, innerHeight);
		list.addItem(DrawUtils.createEmptyRow(innerWidth, (byte) (width / 40)));
		addItem(list);
		list.activate();
	}

	public final void handleSelect() {
		super.handleSelect();
		list.handleSelect();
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
