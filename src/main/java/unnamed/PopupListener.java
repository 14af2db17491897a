package unnamed;

/**
 * Answer of a MessagePopup choice: the popup id and 0 for the left soft key, 1 for the right one.
 */
public interface PopupListener {
	void onResult(int id, int choice);
}
