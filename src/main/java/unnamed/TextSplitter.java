/*
 * Breaks content into lines at each '#' character, and wherever adding a character would make the
 * line reach maxWidth in the given font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextSplitter implements TextHelper {
	
	public static String[] splitHashText(String content, Font font, char separator,
			int maxWidth) {
		Vector linesVec = new Vector();
		String[] lines = null;
		int beginIndex = 0;
		// Empty content skips the loop and returns null.
		for (int i = 1; i <= content.length();) {
			// Two '#' characters in a row give an empty line between them, and a '#' at the end of
			// the text adds no trailing empty line.
			if (content.charAt(i - 1) == '#' && beginIndex <= i - 1) {
				linesVec.addElement(content.substring(beginIndex, i - 1));
				beginIndex = i;
				i++;
			} else if (i - 1 == beginIndex || font.stringWidth(content.substring(beginIndex, i)) < maxWidth) {
				// A line's first character always fits, so one wider than the line stands alone.
				if (i == content.length()) {
					linesVec.addElement(content.substring(beginIndex, i));
				}
				i++;

			} else {
				// The line ends before the character that reached the width, and that character is
				// tested again as the first of the next line.
				i--;
				linesVec.addElement(content.substring(beginIndex, i));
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
