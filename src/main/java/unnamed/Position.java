/*
 * Holds x, y, width, height and extra. The four-argument form sets x, y and width, while the
 * six-argument form sets y to -1 and stores height and extra.
 */
package unnamed;

final class Position {
	int x;
	int y;
	int width;
	int height;
	int extra;

	public Position(StageScriptLoader loader, int x, int y,
			int width) {
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public Position(StageScriptLoader loader, int x, int skippedY, int width,
			int extra, int height) {
		this.x = x;
		y = -1;
		this.width = width;
		this.height = height;
		this.extra = extra;
	}
}
