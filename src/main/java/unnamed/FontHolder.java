package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Fonts and text metrics shared by the game screens. Text is drawn with the default font, so
 * font is the one lines are measured with.
 */
public final class FontHolder {
	public static Font defaultFont = Font.getDefaultFont();
	public static Font font = defaultFont;
	public static int fontHeight = font.getHeight();
	// Line pitch of the scrolling help and about texts.
	public static int lineHeight = fontHeight + 2;
	public static Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font medium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
}
