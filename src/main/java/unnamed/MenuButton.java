package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button: text centred in its width; style 2 also draws the icon at its left. On a page, the
 * fire key sends handleEvent(this, 0) to its listener.
 */
public class MenuButton extends SelectableItem {
	/** 1 text, 2 icon and text. */
	public int style = 1;
	public Image icon;

	public MenuButton(String text, Font font, int width) {
		super(0, text, font);
		this.width = width;
	}

	/**
	 * A text button a little wider than its text.
	 */
	public static MenuButton create(String text, Font font) {
		return new MenuButton(text, font, font.stringWidth(text) + 10);
	}

	public void handleSelect() {
		if (InputState.keyCode == 8 && this.listener != null) {
			this.listener.handleEvent(this, 0);
		}
	}

	public void paintItem(Graphics g) {
		int left = this.x;
		if (this.style == 2 && this.icon != null) {
			g.drawImage(this.icon, this.x + 2, this.y + (this.height - this.icon.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
			left += this.icon.getWidth() + 2;
		}
		if (this.text == null) {
			return;
		}
		if (this.font != null) {
			g.setFont(this.font);
		}
		g.setColor(this.color);
		g.drawString(this.text, (left + this.x + this.width) / 2,
				this.y + this.offsetY + (this.height - g.getFont().getHeight()) / 2,
				Graphics.TOP | Graphics.HCENTER);
	}
}
