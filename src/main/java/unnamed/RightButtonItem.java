/*
 * Paints a menu button near the left edge of its owning panel, with its label centred in the span
 * up to the panel's middle; paintFocus draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RightButtonItem extends MenuItem {
    private MenuPanel owner;
    RightButtonItem(MenuPanel owner,String text, Font font) {
        super(0,text,font);
        this.owner = owner;
    }
    @Override
    public final void paint(Graphics g) {
        if (panel.getSelected()==this) {
            if (panel.focused) {
                g.setColor(0x3296D4);
                // The bar starts at owner.width/50+2; with owner width 240 that is 6, and the
                // label centre is 6+(120-4-2)/2 = 63.
                g.fillRect(owner.width/50+2, y + 1, width,height-1);
                g.setColor(0xffffff);
                g.drawString(text, owner.width/50+2+(owner.width/2-owner.width/50-2)/2, y + ((height - g.getFont().getHeight())>>1),Graphics.TOP|Graphics.HCENTER);
                // Returning here skips the black label drawn below.
                return;
            }
            else {
                g.setColor(0xffffff);
                g.fillRect(owner.width/50+2, y+1,width , height-1);
            }
        }
        g.setColor(0);
        g.drawString(text, owner.width/50+2+(owner.width/2-owner.width/50-2)/2, y + ((height - g.getFont().getHeight())>>1),Graphics.TOP|Graphics.HCENTER);
    }
    @Override
    public final void paintFocus(Graphics g, int width) {
    }
}
