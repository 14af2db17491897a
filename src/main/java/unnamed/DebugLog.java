/*
 * Console logger whose lazily created singleton holds no state; log is static, so callers need not
 * use the instance.
 */
package unnamed;

public final class DebugLog {
	private static DebugLog instance;

	private DebugLog() {

	}

	public static DebugLog getInstance() {
		if (instance == null) {
			instance = new DebugLog();
		}
		return instance;
	}

	public static void log(final Object caller, final String tag, final String desc, final int level) {
		// Levels above 3 print nothing. Level 0 prints a five-line block, and any other level up
		// to 3, negatives included, prints the one-line form.
		if (level <= 3) {
			// Level 0 prints a block with the class name, so caller must be non-null. Levels 1 to 3
			// print one line.
			if (level == 0) {
				System.out.println("----- Debug -----");
				System.out.println(new StringBuffer().append("-= class name =-  ").append(caller.getClass().getName()).toString());
				System.out.println(new StringBuffer().append("-= tag =-  ").append(tag).toString());
				System.out.println(new StringBuffer().append("-= msg =-  ").append(desc).toString());
				System.out.println("----- Debug -----");
			} else {
				System.out.println(new StringBuffer().append("[tag] ").append(tag).append("  | [msg] ")
						.append(desc).toString());
			}
		}

	}
}
