package unnamed;

/**
 * One player row: a ranking entry, a friend or friend request, or the logged-in user.
 */
public final class RankEntry {
	public String userId = "";
	public String name = "";
	public int rank;
	public int score;
	public long timeMillis;
	// Friend rows show value followed by suffix.
	public int value;
	public String suffix = "";
}
