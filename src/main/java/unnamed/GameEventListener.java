package unnamed;

/**
 * Receives the named events EventBus delivers when their delay runs out.
 */
public interface GameEventListener {
	void onEvent(String name);
}
