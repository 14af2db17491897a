package unnamed;

/**
 * Asks before a friend is deleted. The friend is FriendScreen.selectedFriend.
 */
final class DeleteConfirmDialog extends DialogPanel {
	private FriendScreen screen;

	DeleteConfirmDialog(FriendScreen screen) {
		this.screen = screen;
	}

	public final void onResult() {
		// Ok (1) removes the friend and reloads the friends page; cancel only closes.
		if (this.result == 1) {
			AppMain.removeFriend(FriendScreen.selectedFriend.userId);
			screen.openFriendPage();
		}
	}
}
