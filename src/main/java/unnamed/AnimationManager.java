package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Named frame animations cut from one image. Each play call draws the current frame and advances
 * the animation by one tick.
 */
public final class AnimationManager {
	private static AnimationManager instance = null;
	private Hashtable animations = new Hashtable();

	private AnimationManager() {
	}

	public static AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	/**
	 * Layout 0 holds the frames side by side, 1 stacked. loops -1 repeats forever, n plays n
	 * passes and then holds the last frame. A name created again is replaced.
	 */
	public final void createAnimation(String name, String png, int frameW, int frameH, int layout, int loops,
			int ticksPerFrame) {
		Image image = null;
		try {
			image = Image.createImage(png);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Animation a = new Animation();
		a.image = image;
		a.frameW = frameW;
		a.frameH = frameH;
		a.layout = layout;
		a.loops = loops;
		a.ticksPerFrame = ticksPerFrame;
		a.frameCount = layout == 0 ? image.getWidth() / frameW : image.getHeight() / frameH;
		if (a.frameCount < 1) {
			a.frameCount = 1;
		}
		animations.put(name, a);
	}

	public final void playAnimation(String name, int x, int y, Graphics g) {
		playAnimationAt(name, x, y, g, Graphics.TOP | Graphics.LEFT);
	}

	public final void playAnimationAt(String name, int x, int y, Graphics g, int anchor) {
		Animation a = (Animation) animations.get(name);
		if (a == null) {
			return;
		}
		int srcX = a.layout == 0 ? a.frame * a.frameW : 0;
		int srcY = a.layout == 0 ? 0 : a.frame * a.frameH;
		GfxUtil.drawAnchoredWithAnchor(g, a.image, srcX, srcY, a.frameW, a.frameH, 0, x, y, anchor);
		// one tick: the frame changes every ticksPerFrame calls
		if (++a.tick < a.ticksPerFrame) {
			return;
		}
		a.tick = 0;
		if (a.frame < a.frameCount - 1) {
			a.frame++;
		} else if (a.loops == -1 || ++a.passes < a.loops) {
			a.frame = 0;
		} else {
			// all passes played: hold the last frame
			a.passes = a.loops;
		}
	}

	public final void resetAnimation(String name) {
		Animation a = (Animation) animations.get(name);
		if (a != null) {
			a.frame = 0;
			a.tick = 0;
			a.passes = 0;
		}
	}

	/**
	 * Ticks of one pass: frames times ticks per frame, 0 for an unknown name.
	 */
	public final int getAnimationDuration(String name) {
		Animation a = (Animation) animations.get(name);
		if (a == null) {
			return 0;
		}
		return a.frameCount * a.ticksPerFrame;
	}

	private static final class Animation {
		Image image;
		int frameW;
		int frameH;
		int layout;
		int loops;
		int ticksPerFrame;
		int frameCount;
		int frame = 0;
		int tick = 0;
		int passes = 0;
	}
}
