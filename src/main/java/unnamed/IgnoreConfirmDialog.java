package unnamed;

/**
 * Asks before a friend request is ignored. The request is FriendScreen.selectedFriend.
 */
final class IgnoreConfirmDialog extends DialogPanel {
	private FriendScreen screen;

	IgnoreConfirmDialog(FriendScreen screen) {
		this.screen = screen;
	}

	public final void onResult() {
		// Ok (1) drops the request and reloads the requests page; cancel only closes.
		if (this.result == 1) {
			FriendScreen.ignoreRequest(screen, FriendScreen.selectedFriend);
		}
	}
}
