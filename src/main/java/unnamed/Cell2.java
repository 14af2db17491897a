/*
 * Plain record of a cell's left, top, width and icon, with active, frame and locked starting at
 * false, 0 and false.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Cell2 {

    public int left;
    public int top;
    public int width;
    public Image icon;
    public boolean active = false;
    public int frame = 0;
    public boolean locked = false;

    public Cell2(int left, int top, int width, Image icon) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.icon = icon;
    }
}
