package unnamed;

/**
 * Home page (id 0, "动态"): the user's name and rank, then two tabs. No feed call exists, so both
 * tab lists hold only the empty row. The right list is first built by ReloadPanelThread.
 */
public final class MainPage extends MenuPanel {
	/** The tab press whose reload is pending; ReloadPanelThread clears it when it runs. */
	public MenuItem pendingItem = null;
	public ListView leftList;
	public ListView rightList;
	private ListView tabs;
	private MenuItem nameLabel;
	private MenuItem rankLabel;
	private int contentY;

	public MainPage() {
		title = "动态";
		state = 2;
		// The right soft key returns to the game (MenuPanel checks the label).
		menuItems = new String[] { "菜单", "返回游戏" };
		font = Theme.fontSmall;
		contentY = innerY + 2;
		nameLabel = new MenuItem(0, "", font);
		rankLabel = new MenuItem(0, "", font);
		nameLabel.y = rankLabel.y = contentY;
		setUserInfo(this);
		addItem(nameLabel);
		addItem(rankLabel);
		contentY += nameLabel.height + 2;
		tabs = addOptionRow("好友动态", "我的动态", innerX, contentY, innerWidth, 25, 6);
		tabs.activate();
		contentY += 25;
		leftList = buildList(this);
		addItem(leftList);
	}

	/**
	 * Fills the user line from AppMain.getUserInfo(): [2] name on the left, [3] rank on the right.
	 */
	private static void setUserInfo(MainPage page) {
		String[] userInfo = AppMain.getUserInfo();
		page.nameLabel.text = userInfo[2];
		page.nameLabel.x = page.innerX + 6;
		page.rankLabel.text = userInfo[3];
		page.rankLabel.width = page.font.stringWidth(userInfo[3]);
		page.rankLabel.x = page.innerX + page.innerWidth - page.rankLabel.width - 6;
	}

	private static ListView buildList(MainPage page) {
		ListView list = new NavigableMenu();
		list.font = Theme.fontSmall;
		list.setWidth(page.innerWidth);
		list.scrollable = true;
		list.listener = page;
		list.addItem(DrawUtils.createEmptyRow(page.innerWidth, (byte) (page.width / 40)));
		list.setBounds(page.innerX, page.contentY, page.innerWidth,
				page.innerY + page.innerHeight - page.contentY);
		list.focused = false;
		return list;
	}

	/**
	 * Keys go to the tab row while it has focus, else to the focused list. Down from the tabs
	 * enters the shown list, up from a list's first row goes back to the tabs.
	 */
	public final void handleSelect() {
		super.handleSelect();
		if (tabs.focused) {
			tabs.handleSelect();
			if (InputState.keyCode == 6) {
				ListView list = tabs.selectedIndex == 0 ? leftList : rightList;
				if (list != null) {
					tabs.deactivate();
					list.activate();
				}
			}
			return;
		}
		ListView list = leftList.focused ? leftList : rightList;
		if (list == null || !list.focused) {
			return;
		}
		if (InputState.keyCode == 1 && list.selectedIndex <= 0) {
			// NavigableMenu marks its selected row even when unfocused, so the selection goes.
			list.selectedIndex = -1;
			list.deactivate();
			tabs.activate();
		} else {
			list.handleSelect();
		}
	}

	/**
	 * A tab change swaps the lists. The right list is loaded by ReloadPanelThread the first time,
	 * and it takes the focus when built.
	 */
	public final void handleEvent(Object source, int command) {
		super.handleEvent(source, command);
		if (source != tabs) {
			return;
		}
		if (tabs.selectedIndex == 0) {
			components.removeElement(rightList);
			components.removeElement(leftList);
			components.addElement(leftList);
			leftList.focused = false;
			if (rightList != null) rightList.focused = false;
		} else if (tabs.selectedIndex == 1) {
			if (rightList == null) {
				pendingItem = tabs.getSelected();
				tabs.deactivate();
				AppMain.showLoading();
				(new ReloadPanelThread(this)).start();
				return;
			}
			components.removeElement(leftList);
			components.removeElement(rightList);
			components.addElement(rightList);
			leftList.focused = false;
			rightList.focused = false;
		}
	}

	/**
	 * The user line is the only data this page has, so a reload refreshes it.
	 */
	static void reloadRightData(MainPage page) {
		setUserInfo(page);
	}

	static void rebuildRightList(MainPage page) {
		page.rightList = buildList(page);
	}
}
