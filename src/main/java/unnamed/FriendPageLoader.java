package unnamed;

/**
 * Refetches the current page of friends and swaps the rebuilt friends list in. A list that held
 * focus before the reload (pager, delete) gets it back.
 */
final class FriendPageLoader extends Thread {
	private FriendScreen screen;

	FriendPageLoader(FriendScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		boolean focused = screen.friendsPanel != null && screen.friendsPanel.focused;
		FriendScreen.refreshFriends(screen);
		screen.components.removeElement(screen.friendsPanel);
		screen.components.removeElement(screen.requestsPanel);
		screen.buildFriendsPanel();
		screen.addItem(screen.friendsPanel);
		if (screen.requestsPanel != null) screen.requestsPanel.focused = false;
		screen.friendsPanel.focused = focused;
		if (focused) screen.friendsPanel.activate();
		AppMain.hideLoading();
	}
}
