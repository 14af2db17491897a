package unnamed;

/**
 * Receives the events of lists and buttons: the source, and the selected index of a list or 0
 * for a button.
 */
public interface EventHandler {
	void handleEvent(Object source, int command);
}
