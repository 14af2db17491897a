package unnamed;

/**
 * Page of a ranking leaf with key "0" (id 12). Its two buttons, "删除" and "恢复", switch between
 * the delete view (primaryList, text content) and the restore view (secondaryList, text
 * confirmNote) through ConfirmDeleteThread and ConfirmRestoreThread. No delete or restore call
 * exists, so each view holds its text and the empty row.
 */
public final class ConfirmPage extends MenuPanel {
	public static String confirmTitle;
	public static String confirmNote;
	public static String confirmKey;
	public String content;
	public ListView primaryList;
	public ListView secondaryList;
	private ListView buttons;
	private int contentY;

	public ConfirmPage() {
		title = confirmTitle;
		state = 2;
		// addOptionRow sizes the buttons in the page's font.
		font = Theme.fontSmall;
		contentY = innerY + 2;
		buttons = addOptionRow("删除", "恢复", innerX, contentY, innerWidth, 25, 6);
		buttons.activate();
		contentY += 25;
		// Opens on the delete view.
		buildDeleteContent(this);
		buildDeleteButtons(this);
		addItem(primaryList);
		primaryList.focused = false;
	}

	/**
	 * The delete view's text, rebuilt after ConfirmDeleteThread clears it.
	 */
	static void buildDeleteContent(ConfirmPage page) {
		if (page.content == null) {
			page.content = confirmTitle;
		}
	}

	static void buildDeleteButtons(ConfirmPage page) {
		page.primaryList = buildList(page, page.content);
	}

	/**
	 * The restore view's text, rebuilt after ConfirmRestoreThread clears it.
	 */
	static void buildRestoreContent() {
		if (confirmNote == null) {
			confirmNote = confirmTitle;
		}
	}

	static void buildRestoreButtons(ConfirmPage page) {
		page.secondaryList = buildList(page, confirmNote);
	}

	/**
	 * A list with the text as its first row, then the empty row.
	 */
	private static ListView buildList(ConfirmPage page, String text) {
		ListView list = new NavigableMenu();
		list.font = Theme.fontSmall;
		list.setWidth(page.innerWidth);
		list.scrollable = true;
		list.listener = page;
		TextAreaListItem row = new TextAreaListItem();
		row.width = page.innerWidth;
		TextList body = new TextList();
		body.leftPad = 5;
		body.lineSpacing = 2;
		body.rowSpacing = 2;
		body.font = Theme.fontSmall;
		row.attachBody(body);
		DrawUtils.wrapText(body, text == null ? "" : text, page.innerWidth - 20, 0);
		row.attachBody(body);
		list.addItem(row);
		row.attachBody(body);
		list.addItem(DrawUtils.createEmptyRow(page.innerWidth, (byte) (page.width / 40)));
		list.setBounds(page.innerX, page.contentY, page.innerWidth,
				page.innerY + page.innerHeight - page.contentY);
		return list;
	}

	/**
	 * Keys go to the buttons while they have focus, else to the shown list. Down from the
	 * buttons enters the list, up from its first row goes back.
	 */
	public final void handleSelect() {
		super.handleSelect();
		ListView list = components.contains(secondaryList) ? secondaryList : primaryList;
		if (buttons.focused) {
			buttons.handleSelect();
			if (InputState.keyCode == 6) {
				buttons.deactivate();
				list.activate();
			}
			return;
		}
		if (InputState.keyCode == 1 && list.selectedIndex <= 0) {
			// NavigableMenu marks its selected row even when unfocused, so the selection goes.
			list.selectedIndex = -1;
			list.deactivate();
			buttons.activate();
		} else {
			list.handleSelect();
		}
	}

	public final void handleEvent(Object source, int command) {
		super.handleEvent(source, command);
		if (source != buttons) {
			return;
		}
		if (buttons.selectedIndex == 0) {
			AppMain.showLoading();
			(new ConfirmDeleteThread(this)).start();
		} else if (buttons.selectedIndex == 1) {
			AppMain.showLoading();
			(new ConfirmRestoreThread(this)).start();
		}
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 1;
	}
}
