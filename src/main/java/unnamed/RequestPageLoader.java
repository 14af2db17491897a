package unnamed;

/**
 * Refetches the current page of friend requests and swaps the rebuilt requests list in. The
 * first load comes from the tab row, which keeps focus; a list that held focus before the
 * reload (pager, accept, ignore) gets it back.
 */
final class RequestPageLoader extends Thread {
	private FriendScreen screen;

	RequestPageLoader(FriendScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		boolean focused = screen.requestsPanel != null && screen.requestsPanel.focused;
		FriendScreen.refreshRequests(screen);
		screen.components.removeElement(screen.friendsPanel);
		screen.components.removeElement(screen.requestsPanel);
		screen.buildRequestsPanel();
		screen.addItem(screen.requestsPanel);
		if (screen.friendsPanel != null) screen.friendsPanel.focused = false;
		screen.requestsPanel.focused = focused;
		if (focused) screen.requestsPanel.activate();
		AppMain.hideLoading();
	}
}
