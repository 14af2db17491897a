package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helpers of the community screens: hit tests, list rows (empty row, pager, wrapped text), text
 * splitting, logging, time text and simple drawing.
 */
public final class DrawUtils {

	public static boolean hitTest(int px, int py, int x, int y, int width, int height) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/**
	 * The row a list shows when it has no entries: kind 2, one line "暂无", indented by pad.
	 */
	public static TextAreaListItem createEmptyRow(int width, byte pad) {
		TextAreaListItem row = new TextAreaListItem();
		row.kind = 2;
		row.width = width;
		TextList body = new TextList();
		body.leftPad = pad;
		body.font = Theme.fontSmall;
		row.attachBody(body);
		body.addText("\u6682\u65E0", 0);
		row.attachBody(body);
		return row;
	}

	/**
	 * Adds the pager row (kind 1) to list: "上一页" after the first page, "下一页" before the last,
	 * each selectable in the row's body. A single page gets no row.
	 */
	public static void addPager(ListView list, int width, int totalPages, int currentPage) {
		if (currentPage <= 1 && currentPage >= totalPages) {
			return;
		}
		TextAreaListItem row = new TextAreaListItem();
		row.kind = 1;
		row.width = width;
		TextList body = new TextList();
		body.leftPad = 5;
		body.rowSpacing = 2;
		body.columnGap = 20;
		body.font = Theme.fontSmall;
		row.attachBody(body);
		if (currentPage > 1) {
			MenuButton previous = MenuButton.create("\u4E0A\u4E00\u9875", Theme.fontSmall);
			previous.color = 5876190;
			body.addItem(previous);
			body.selectableItems.addElement(previous);
		}
		if (currentPage < totalPages) {
			MenuButton next = MenuButton.create("\u4E0B\u4E00\u9875", Theme.fontSmall);
			next.color = 5876190;
			body.addInline(next);
			body.selectableItems.addElement(next);
		}
		body.select(0);
		row.attachBody(body);
		list.addItem(row);
		row.attachBody(body);
	}

	/**
	 * Adds text to list as lines of at most width pixels in the list's font.
	 */
	public static void wrapText(TextList list, String text, int width, int color) {
		String[] lines = splitText(text, list.font, width);
		for (int i = 0; i < lines.length; i++) {
			list.addText(lines[i], color);
		}
	}

	/**
	 * Lines of at most width pixels; '#' also ends a line. Empty text gives no lines.
	 */
	public static String[] splitText(String text, Font font, int width) {
		String[] lines = TextSplitter.splitHashText(text, font, '#', width);
		return lines == null ? new String[0] : lines;
	}

	public static void log(String message) {
		if (AppMain.logEnabled) {
			System.out.println(message);
		}
	}

	/**
	 * A time in milliseconds as local "yyyy-MM-dd HH:mm".
	 */
	public static String formatTime(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		StringBuffer sb = new StringBuffer();
		sb.append(c.get(Calendar.YEAR)).append('-');
		appendTwo(sb, c.get(Calendar.MONTH) + 1).append('-');
		appendTwo(sb, c.get(Calendar.DAY_OF_MONTH)).append(' ');
		appendTwo(sb, c.get(Calendar.HOUR_OF_DAY)).append(':');
		appendTwo(sb, c.get(Calendar.MINUTE));
		return sb.toString();
	}

	private static StringBuffer appendTwo(StringBuffer sb, int n) {
		if (n < 10) {
			sb.append('0');
		}
		return sb.append(n);
	}

	public static void fillColorRect(Graphics g, int color, int x, int y, int width, int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * A one-pixel frame just inside the rectangle.
	 */
	public static void drawFrame(Graphics g, int color, int x, int y, int width, int height) {
		g.setColor(color);
		g.drawRect(x, y, width - 1, height - 1);
	}

	/**
	 * A width x height image of one colour (0xRRGGBB) at an opacity given in ten-thousandths
	 * (5000 = half), to lay over the screen behind a popup.
	 */
	public static Image createBackdrop(int color, int opacity, int width, int height) {
		int alpha = opacity * 255 / 10000;
		int[] argb = new int[width * height];
		int pixel = (alpha << 24) | (color & 0xFFFFFF);
		for (int i = 0; i < argb.length; i++) {
			argb[i] = pixel;
		}
		return Image.createRGBImage(argb, width, height, true);
	}
}
