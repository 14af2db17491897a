package unnamed;

/**
 * Marker for the text helpers (TextSplitter); their methods are static.
 */
public interface TextHelper {
}
