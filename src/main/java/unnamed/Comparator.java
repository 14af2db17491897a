package unnamed;

/**
 * Orders two objects: negative, zero or positive, like String.compareTo.
 */
public interface Comparator {
	int compare(Object o1, Object o2);
}
