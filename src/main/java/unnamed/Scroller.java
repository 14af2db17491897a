/*
 * Holds a motion from a start x and y 0 toward a target. The distance is split into 10 parts
 * (step) and 13 parts (delta), so start 0 and target 130 give 13 and 10. isFinished needs frames
 * above 10 and ticks above 13.
 */
package unnamed;

public final class Scroller {
	public float fromX;
	public float fromY;
	public float x;
	public float y;
	public float stepX;
	public float stepY;
	public float deltaX;
	public float deltaY;
	public int red = 255;
	public int green = 255;
	public int blue = 255;
	public int frames = 0;
	public int ticks = 0;

	// startY is not used
	public Scroller(float startX, float startY, float targetX, float targetY) {
		this.fromX = startX;
		this.fromY = 0.0F;
		this.x = startX;
		this.y = 0.0F;
		this.deltaX = (targetX - startX) / 13;
		this.deltaY = targetY / 13;
		this.stepX = (targetX - this.x) / 10;
		this.stepY = (targetY - this.y) / 10;
	}

	public final boolean isFinished() {
		return this.frames > 10 && this.ticks > 13;
	}
}
