package unnamed;

/**
 * Community navigation state. Pages set nextScreen to a page id; AppMain's tick loads that page
 * and sets it back to -1.
 */
public final class GameSettings {
	public int nextScreen = -1;
}
