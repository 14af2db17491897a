/*
 * Builds a friends screen with three stacked parts: an add-friend button, a two-option tab row,
 * and one scrollable list panel beneath them. The list shows either paged friends or paged friend
 * requests. handleSelect passes each key to whichever part is focused and moves focus up or down
 * that stack. handleEvent reacts to activations: it switches tabs by swapping the panel, pages
 * through results, or acts on a row's buttons. Page fetches run on loader threads after
 * showLoading, and the static helpers copy the fetched list and paging counters back into the
 * screen. selectedFriend is static, so confirmation dialogs can read the row that was chosen.
 */
package unnamed;

import java.util.Vector;

public final class FriendScreen extends MenuPanel {
	/**
	 * friendPage and requestPage are the pages asked for next. After each fetch they are
	 * overwritten with the page the server reports.
	 */
	private int friendPage = 1;
	private int pageSize = 10;
	private int friendTotal;
	private int friendCurrentPage;
	private int requestPage = 1;
	private int requestPageSize = 10;
	private int requestTotal;
	private int requestCurrentPage;
	public ListView friendsPanel;
	public Vector friends;
	public ListView requestsPanel;
	private Vector requests;
	private MenuButton addFriendButton;
	private ListView tabs;
	private int contentY;
	/**
	 * Set when a friend or request row's button is pressed. Shared with the delete and ignore
	 * dialogs.
	 */
	public static RankEntry selectedFriend = null;

	public FriendScreen() {
		title = "\u597d\u53cb";
		state = 2;

		// Friends must be fetched before buildFriendsPanel runs below, because that method
		// iterates the friends vector.
		loadFriends();

		font = Theme.fontSmall;
		contentY = innerY;

		// Layout stacks downward from innerY: a 2 px gap, the 21 px button, 2 px, then the 25 px
		// tab row. With innerY 30 the button sits at 32, the tabs at 55 and the list at 80.
		contentY += 2;

		addFriendButton = new MenuButton("\u6dfb\u52a0\u597d\u53cb",
				Theme.fontLarge, Theme.fontLarge.stringWidth("\u6dfb\u52a0\u597d\u53cb"));
		// Centres the button inside the inner area. For example, an innerWidth of 220 and a button
		// width of 60 give x = innerX + 80.
		addFriendButton.x = innerX
				+ (innerWidth - addFriendButton.width) / 2;
		addFriendButton.y = contentY;
		addFriendButton.height = 21;
		addFriendButton.focused = false;
		addFriendButton.style = 1;
		addFriendButton.font = Theme.fontLarge;
		addItem(addFriendButton);
		contentY += addFriendButton.height;

		contentY += 2;

		tabs = addOptionRow("\u597d\u53cb\u5217\u8868", "\u597d\u53cb\u8bf7\u6c42",
				innerX, contentY, innerWidth, 25, 6);
		// The tab row starts with focus, while the button and the panel start unfocused.
		tabs.focused = true;
		tabs.activate();
		contentY += 25;

		buildFriendsPanel();
		addItem(friendsPanel);
		friendsPanel.focused = false;
	}

	private void loadFriends() {
		friends = AppMain.fetchFriends(friendPage, pageSize);
		friendTotal = AppMain.totalPages;
		friendCurrentPage = AppMain.currentPage;
		// The current page is taken from the page the fetch reports.
		friendPage = friendCurrentPage;
	}

	public final void handleSelect() {
		super.handleSelect();

		// Focus is held by exactly one of button, tabs and panel, checked in that order. Each
		// branch returns, so one key is handled by one element.
		if (addFriendButton.focused) {
			switch (InputState.keyCode) {
			// Key 6 moves focus down from the button to the tabs. Key 8 activates the button.
			case 6: // '\006'
				addFriendButton.focused = false;
				tabs.focused = true;
				break;

			default:
				break;

			case 8: // '\b'
				addFriendButton.handleSelect();
				break;
			}
			return;
		}
		if (tabs.focused) {
			tabs.handleSelect();
			// Tabs handle the key first, so selectedIndex already reflects this keypress when it
			// is read below.
			switch (InputState.keyCode) {
			default:
				break;

			// Key 6 moves focus down into whichever panel matches the selected tab.
			case 6: // '\006'
				if (tabs.selectedIndex == 0) {
					addFriendButton.focused = false;
					tabs.focused = false;
					friendsPanel.focused = true;
					friendsPanel.activate();
					return;
				}
				if (tabs.selectedIndex == 1) {
					addFriendButton.focused = false;
					tabs.focused = false;
					requestsPanel.focused = true;
					requestsPanel.activate();
				}
				break;

			case 1: // '\001'
				addFriendButton.focused = true;
				tabs.focused = false;
				break;
			}
			return;
		}
		if (friendsPanel != null && friendsPanel.focused) {
			// Key 1 leaves the panel only from its first row or when the panel is empty. Focus
			// then returns to the tabs and the selection is reset to -1. Otherwise the panel
			// handles the key itself.
			if (InputState.keyCode == 1
					&& (friendsPanel.selectedIndex == 0 || friendsPanel.items
							.size() == 0)) {
				tabs.focused = true;
				friendsPanel.focused = false;
				((TextAreaListItem) friendsPanel.getSelected())
						.body.focused = false;
				friendsPanel.selectedIndex = -1;
				friendsPanel.refresh();
			} else {
				friendsPanel.handleSelect();
			}
			return;
		}
		if (requestsPanel != null && requestsPanel.focused) {
			if (InputState.keyCode == 1
					&& (requestsPanel.selectedIndex == 0 || requestsPanel.items
							.size() == 0)) {
				tabs.focused = true;
				requestsPanel.focused = false;
				((TextAreaListItem) requestsPanel.getSelected())
						.body.focused = false;
				requestsPanel.selectedIndex = -1;
				requestsPanel.refresh();
			} else {
				requestsPanel.handleSelect();
			}
			return;
		} else {
			return;
		}
	}

	public final void handleEvent(Object source, int eventId) {
		super.handleEvent(source, eventId);
		if (source == addFriendButton) {
			((GameSettings) (AppMain.settings)).nextScreen = 53;
			return;
		}
		if (source == tabs) {
			if (tabs.selectedIndex == 0) {
				// Both panels are removed before one is re-added, so components holds at most one
				// list. Tab 0 rebuilds from the friends vector already in memory, without
				// refetching.
				components.removeElement(requestsPanel);
				components.removeElement(friendsPanel);
				buildFriendsPanel();
				components.addElement(friendsPanel);
				friendsPanel.focused = false;
				if (requestsPanel != null)
					requestsPanel.focused = false;
				return;
			} else if (tabs.selectedIndex == 1) {
				// The first visit to the requests tab starts a fetch. Later visits rebuild from
				// the cached requests.
				if (requestsPanel == null) {
					openRequestPage();
				} else {
					components
							.removeElement(friendsPanel);
					components.removeElement(requestsPanel);
					buildRequestsPanel();
					components.addElement(requestsPanel);
					friendsPanel.focused = false;
					requestsPanel.focused = false;
				}
				return;
			}
		} else {
			MenuItem row;
			if (source == friendsPanel) {
				row = friendsPanel.getSelected();
				// Kind 1 is the pager row added after the entries. Kind 0 is an entry row, whose
				// panel index equals its position in friends because entries are added first.
				switch (row.kind) {
				default:
					break;

				case 1: // '\001'
					TextAreaListItem pager = (TextAreaListItem) row;
					// The chosen pager label is compared with the previous-page text. Any other
					// label counts as next page.
					if (((MenuItem) pager.body.selectableItems
							.elementAt(pager.body.selectedIndex)).text
							.equals("\u4e0a\u4e00\u9875")) {
						System.out.println("...prePage");
						friendPage--;
						openFriendPage();
					} else {
						System.out.println("...nextPage");
						friendPage++;
						openFriendPage();
					}
					break;

				case 0: // '\0'
					selectedFriend = (RankEntry) friends
							.elementAt(friendsPanel.selectedIndex);
					TextAreaListItem selected = (TextAreaListItem) friendsPanel
							.getSelected();
					// Body indexes 0, 1 and 2 follow the order the buttons were added in
					// buildFriendsPanel: the first text button, then viewButton, then
					// deleteButton.
					if (selected.body.selectedIndex == 0) {
						MessageScreen.recipient = (RankEntry) friends
								.elementAt(friendsPanel.selectedIndex);
						((GameSettings) (AppMain.settings)).nextScreen = 6;
					} else if (selected.body.selectedIndex == 1) {
						System.out
								.println("...............xiang xi ye............");
						Board.player = (RankEntry) friends
								.elementAt(friendsPanel.selectedIndex);
						Board.backTitle = "\u597d\u53cb\u9996\u9875";
						((GameSettings) (AppMain.settings)).nextScreen = 111;
						System.out
								.println("...............xiang xi ye............");
					} else if (selected.body.selectedIndex == 2) {
						selectedFriend = (RankEntry) friends
								.elementAt(friendsPanel.selectedIndex);
						DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
						dialog.showMessage("\u786e\u8ba4\u5220\u9664?");
						// The dialog goes into slot 1 of the screen stack, so it displays over
						// this screen.
						AppMain.screenStack[1] = dialog;
					}
					break;
				}
			} else if (source == requestsPanel) {
				row = requestsPanel.getSelected();
				switch (row.kind) {
				default:
					break;

				case 1: // '\001'
					TextAreaListItem pager = (TextAreaListItem) row;
					if (((MenuItem) pager.body.selectableItems
							.elementAt(pager.body.selectedIndex)).text
							.equals("\u4e0a\u4e00\u9875")) {
						System.out.println("...prePage");
						requestPage--;
						openRequestPage();
					} else {
						System.out.println("...nextPage");
						requestPage++;
						openRequestPage();
					}
					break;

				case 0: // '\0'
					selectedFriend = (RankEntry) requests
							.elementAt(requestsPanel.selectedIndex);
					TextAreaListItem selected = (TextAreaListItem) requestsPanel
							.getSelected();
					if (selected.body.selectedIndex == 0) {
						// Accepting a request refetches the current request page so the accepted
						// entry drops off the list.
						AppMain.addFriend(selectedFriend.userId);
						openRequestPage();
					} else if (selected.body.selectedIndex == 1) {
						IgnoreConfirmDialog dialog = new IgnoreConfirmDialog(this);
						dialog.showMessage("\u786e\u8ba4\u5ffd\u7565?");
						AppMain.screenStack[1] = dialog;
					}
					break;
				}
			}
		}
	}

	public final void buildFriendsPanel() {
		// Each call creates a new panel and replaces the reference. The old panel must be removed
		// from components before the new one is added.
		friendsPanel = new NavigableMenu();
		friendsPanel.setWidth(innerWidth);
		friendsPanel.scrollable = true;
		friendsPanel.focused = false;
		friendsPanel.listener = this;

		for (int i = 0; i < friends.size(); i++) {
			RankEntry entry = (RankEntry) friends
					.elementAt(i);
			TextAreaListItem listItem = new TextAreaListItem();
			listItem.width = friendsPanel.width;
			TextList textList = new TextList();
			textList.leftPad = 5;
			textList.lineSpacing = 2;
			textList.rowSpacing = 2;
			textList.font = Theme.fontSmall;
			textList.bordered = false;
			listItem.attachBody(textList);
			textList.addText(entry.name, 0);
			// Long names push the value onto its own line
			if (Theme.fontSmall.stringWidth(entry.name) >= width / 2 - 10) {
				textList.addText((new StringBuffer(String
						.valueOf(entry.value))).append(
						entry.suffix).toString(), 0);
			} else {
				textList.addInlineText(
						(new StringBuffer(String
								.valueOf(entry.value)))
								.append(entry.suffix).toString(), 0).x = friendsPanel.width / 2;
			}
			// Each button is also added to selectableItems. The order of these additions fixes the
			// body indexes that handleEvent checks.
			textList.selectableItems.addElement(textList.addText("\u53d1\u4fe1\u606f",
					5876190));
			MenuItem viewButton = new MenuItem(5876190, "\u67e5\u770b",
					textList.font);
			textList.addItem(viewButton);
			// Buttons get extra left spacing: 5 px on panels narrower than 200, otherwise 10 px.
			if (width < 200) {
				viewButton.x += 5;
			} else {
				viewButton.x += 10;
			}
			textList.selectableItems.addElement(textList.items
					.lastElement());
			MenuItem deleteButton = new MenuItem(5876190, "\u5220\u9664",
					textList.font);
			textList.addItem(deleteButton);
			if (width < 200) {
				deleteButton.x += 5;
			} else {
				deleteButton.x += 10;
			}
			textList.selectableItems.addElement(textList.items
					.lastElement());
			textList.focused = false;
			textList.select(0);
			listItem.attachBody(textList);
			friendsPanel.addItem(listItem);
			listItem.attachBody(textList);
		}

		// An empty list gets one placeholder row and no pager. Otherwise a pager row is added
		// using the total and current pages from the last fetch.
		if (friends.size() == 0) {
			friendsPanel.addItem(DrawUtils.createEmptyRow(
					friendsPanel.width, (byte) (width / 40)));
		} else {
			DrawUtils.addPager(friendsPanel, width,
					friendTotal, friendCurrentPage);
		}

		// The list runs from contentY to 25 px past innerHeight.
		friendsPanel.setBounds(innerX, contentY, innerWidth, (innerHeight + 25)
				- contentY);
		friendsPanel.focused = false;
	}

	public final void buildRequestsPanel() {
		requestsPanel = new NavigableMenu();
		requestsPanel.setWidth(innerWidth);
		requestsPanel.scrollable = true;
		requestsPanel.focused = false;
		requestsPanel.listener = this;

		for (int i = 0; i < requests.size(); i++) {
			RankEntry entry = (RankEntry) requests
					.elementAt(i);
			TextAreaListItem listItem = new TextAreaListItem();
			listItem.width = friendsPanel.width;
			TextList textList = new TextList();
			textList.leftPad = 5;
			textList.lineSpacing = 2;
			textList.rowSpacing = 2;
			textList.font = Theme.fontSmall;
			textList.bordered = false;
			listItem.attachBody(textList);
			textList.addText(entry.name, 0);
			textList.addInlineText(
					(new StringBuffer(String
							.valueOf(entry.value)))
							.append(entry.suffix).toString(), 0).x = friendsPanel.width / 2;
			textList.selectableItems.addElement(textList.addText("\u6dfb\u52a0", 5876190));
			MenuItem rejectButton = new MenuItem(5876190, "\u62d2\u7edd",
					textList.font);
			textList.addItem(rejectButton);
			// The second button is placed at half the panel width, level with the value column.
			rejectButton.x = requestsPanel.width / 2;
			textList.selectableItems.addElement(textList.items
					.lastElement());
			textList.focused = false;
			textList.select(0);
			listItem.attachBody(textList);
			requestsPanel.addItem(listItem);
			listItem.attachBody(textList);
		}

		// Same placeholder-or-pager rule as the friends list, fed by the request paging counters.
		if (requests.size() == 0) {
			requestsPanel.addItem(DrawUtils.createEmptyRow(
					requestsPanel.width, (byte) (width / 40)));
		} else {
			DrawUtils.addPager(requestsPanel, width,
					requestTotal, requestCurrentPage);
		}

		// With innerHeight 280 and contentY 80, the list height is 305 - 80 = 225.
		requestsPanel.setBounds(innerX, contentY, innerWidth,
				(innerHeight + 25) - contentY);
		requestsPanel.focused = false;
	}

	void openFriendPage() {
		// The loading indicator is shown before the thread starts, and the fetch then runs off the
		// caller's thread.
		AppMain.showLoading();
		(new FriendPageLoader(this)).start();
	}

	private void openRequestPage() {
		AppMain.showLoading();
		(new RequestPageLoader(this)).start();
	}

	public final void onBack() {
		((GameSettings) (AppMain.settings)).nextScreen = 0;
	}

	/**
	 * Static entry point for the loader thread to refetch the friends page.
	 */
	static void refreshFriends(FriendScreen screen) {
		screen.loadFriends();
	}

	static void refreshRequests(FriendScreen screen) {
		screen.requests = AppMain.fetchFriendRequests(screen.requestPage,
				screen.requestPageSize);
		screen.requestTotal = AppMain.totalPages;
		screen.requestCurrentPage = AppMain.currentPage;
		// The requested page is replaced by the server-reported one, so a page number outside the
		// valid range is corrected for the next pager press.
		screen.requestPage = screen.requestCurrentPage;
	}

	/** IgnoreConfirmDialog's step: the requester is removed and the requests page reloaded. */
	static void ignoreRequest(FriendScreen screen,
			RankEntry entry) {
		AppMain.removeFriend(entry.userId);
		screen.openRequestPage();
	}
}
