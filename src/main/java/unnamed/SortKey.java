package unnamed;

/**
 * Two-part sort key read by EntryComparator.
 */
public class SortKey {
	public String primary;
	public String secondary;
}
