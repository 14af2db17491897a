/*
 * Paints a menu button in the right half of its owning panel; paintFocus draws nothing, so paint
 * alone shows selection.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CenteredButtonItem extends MenuItem {
    private MenuPanel owner;
    CenteredButtonItem(MenuPanel owner,String text, Font font) {
        super(0,text,font);
        this.owner = owner;
    }
    @Override
    public final void paint(Graphics g) {
        if (panel.getSelected()==this) {
            if (panel.focused) {
                g.setColor(0x3296D4);
                // Selected and focused gives a blue bar with a white label; with owner width 240
                // and width 100, the bar starts at 120 and the label centre is at 170.
                g.fillRect(owner.width/2, y + 1, width,height-1);
                g.setColor(0xffffff);
                g.drawString(text, owner.width/2+(width)/2, y + ((height - g.getFont().getHeight())>>1),Graphics.TOP|Graphics.HCENTER);
                // Returning here skips the black label drawn below.
                return;
            }
            else {
                g.setColor(0xffffff);
                g.fillRect(owner.width/2, y+1,width , height-1);
            }
        }
        g.setColor(0);
        g.drawString(text, owner.width/2+(width)/2, y + ((height - g.getFont().getHeight())>>1),Graphics.TOP|Graphics.HCENTER);
    }
    @Override
    public final void paintFocus(Graphics g, int width) {
    }
}
