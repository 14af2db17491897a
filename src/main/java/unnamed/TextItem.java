package unnamed;

/**
 * A text that IntroScene moves from (x, y) to (targetX, targetY) in duration frames.
 */
final class TextItem {
	String text;
	int x;
	int y;
	int targetX;
	int targetY;
	int stepX;
	int stepY;
	int frame = 0;
	int duration;
	boolean active = false;

	TextItem(IntroScene owner, String text, int x, int y, int targetX, int targetY, int duration) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.targetX = targetX;
		this.targetY = targetY;
		this.duration = duration;
		// Integer steps; IntroScene snaps to the target once the frames are used up.
		this.stepX = (targetX - x) / duration;
		this.stepY = (targetY - y) / duration;
	}
}
