/*
 * Orders SortKey entries by primary, and falls back to secondary when the primary values compare
 * equal.
 */
package unnamed;

final class EntryComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		SortKey e1 = (SortKey) o1;
		SortKey e2 = (SortKey) o2;
		int result;
		return ((result = e1.primary.compareTo(e2.primary)) == 0) ? e1.secondary
				.compareTo(e2.secondary) : result;
	}
}
