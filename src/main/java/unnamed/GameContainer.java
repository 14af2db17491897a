package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen page: its components are painted over the background and soft keys that
 * paintSoftKeys draws. innerX/Y/Width/Height is the content area, the whole screen until a page
 * insets it.
 */
public class GameContainer extends Widget {
	public Vector components = new Vector();
	public int innerX;
	public int innerY;
	public int innerWidth;
	public int innerHeight;
	/** Indices of the labels shown on the left and right soft key. */
	public int leftIndex = 0;
	public int rightIndex = 1;
	/** Background layout. */
	public byte state;

	public GameContainer() {
		this.x = 0;
		this.y = 0;
		this.width = InputState.screenWidth;
		this.height = InputState.screenHeight;
		this.innerX = this.x;
		this.innerY = this.y;
		this.innerWidth = this.width;
		this.innerHeight = this.height;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * Background and soft keys first, then the components in the order they were added. The
	 * components are copied first, since loader threads swap them while the screen paints.
	 */
	public void paint(Graphics g) {
		this.paintSoftKeys(g);
		Object[] parts;
		synchronized (this.components) {
			parts = new Object[this.components.size()];
			this.components.copyInto(parts);
		}
		for (int i = 0; i < parts.length; i++) {
			((Widget) parts[i]).paint(g);
		}
	}

	public void paintSoftKeys(Graphics g) {
	}

	public void focusPrevious() {
	}

	public void activateFocused() {
	}
}
