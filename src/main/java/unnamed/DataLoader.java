/*
 * Runs a result load for the owner DialogScreen and then sets the owner's state to 3. It first
 * initializes AppMain if ResourceCheck reports resources are not loaded. Outside local mode it
 * loads result lines for the score using the owner's pending text, or "0" when there is none, and
 * then records level-name prefixes. When DialogScreen.cancelled is set, the second result line is
 * cleared.
 */
package unnamed;

final class DataLoader implements Runnable {
	private final int score;
	private final DialogScreen owner;

	DataLoader(DialogScreen owner, int score) {
		this.owner = owner;
		this.score = score;
	}

	public final void run() {
		if (!ResourceCheck.isLoaded()) {
			AppMain.initialize();
		}
		if (!AppMain.isLocalMode()) {
			// Both branches pass the score. Only the key differs: the pending text if present,
			// otherwise "0".
			if (DialogScreen.getPendingText(owner) != null) {
				owner.resultLines = AppMain.loadResults(score,
						DialogScreen.getPendingText(owner));
			} else {
				owner.resultLines = AppMain.loadResults(score, "0");
			}
			// Cancellation is checked only after the load returns, so a cancel blanks slot 1 of
			// the fetched lines rather than stopping the fetch.
			if (DialogScreen.cancelled) {
				owner.resultLines[1] = null;
			}
			// Only names longer than 4 characters are recorded, each by its first 4. For example,
			// "forest" records "fore", while "cave" is skipped.
			for (int i = 0; i < DialogScreen.getLevelNames(owner).length; i++) {
				if (DialogScreen.getLevelNames(owner)[i].length() > 4) {
					AppMain.recordPrefix(DialogScreen.getLevelNames(owner)[i]
							.substring(0, 4));
				}
			}
		} else {
			// Local mode always passes "0", then stores and commits the score.
			owner.resultLines = AppMain.loadResults(score, "0");
			AppMain.storeIndex(score);
			AppMain.commit();
			if (DialogScreen.cancelled) {
				owner.resultLines[1] = null;
			}
		}
		owner.setState(3);
	}
}
