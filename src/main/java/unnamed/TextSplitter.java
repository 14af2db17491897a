package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextSplitter implements TextHelper {
	
	public static String[] splitHashText(String content, Font font, char c,
			int tempTextWidth) {
		Vector linesVec = new Vector();
		String[] lines = null;
		int beginIndex = 0;
		for (int i = 1; i <= content.length();) {
			// Each '#' ends a line and is dropped. Consecutive '#' produce empty lines. Empty
			// content yields null.
			if (content.charAt(i - 1) == '#' && beginIndex <= i - 1) {
				String line1 = content.substring(beginIndex, i - 1);
				linesVec.addElement(line1);
				beginIndex = i;
				i++;
			} else if (i - 1 == beginIndex || font.stringWidth(content.substring(beginIndex, i)) < tempTextWidth) {
				// A line's first character always fits, so one wider than the line stands alone.
				if (i == content.length()) {
					String line3 = content.substring(beginIndex, i);
					linesVec.addElement(line3);
				}
				i++;

			} else {
				// On overflow, the line ends one character early and the next line starts with
				// that character.
				i--;
				String line2 = content.substring(beginIndex, i);
				linesVec.addElement(line2);
				beginIndex = i;
			}
		}
		if (linesVec.size() > 0) {
			lines = new String[linesVec.size()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = (String) linesVec.elementAt(i);
			}
		}
		return lines;
	}

	
}
