package unnamed;

/**
 * One node of the ranking tree, also used for the level list (a level's key is its ranking
 * leaf's key). parentKey "-1" marks a top-level node.
 */
public final class RankRecord {
	public String key = "";
	public String parentKey = "-1";
	public String title = "";
	public String period = "";
}
