package unnamed;

/**
 * One pending key code held by KeyActions.
 */
final class KeyAction {
	int keyCode;

	KeyAction(KeyActions owner, int keyCode) {
		this.keyCode = keyCode;
	}
}
