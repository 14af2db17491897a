package unnamed;

/**
 * Scroll steps for the lists.
 */
public final class Easing {

	/**
	 * One step from current toward target, never past it. The size of step is the smallest step
	 * (its sign is ignored); with a duration the step is at least viewHeight / duration, so a
	 * full view scrolls in about duration frames.
	 */
	public static int ease(int target, int current, int step, int viewHeight, int duration) {
		int size = step < 0 ? -step : step;
		if (duration > 0 && viewHeight / duration > size) {
			size = viewHeight / duration;
		}
		if (current < target) {
			current += size;
			return current > target ? target : current;
		}
		current -= size;
		return current < target ? target : current;
	}
}
