/*
 * A list that moves its selected index with keys 2 and 5 and paints a light blue background
 * beneath the inherited list drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OptionList extends ListView {
    public final void onShow() {
    }
    public final void handleSelect() {
        // Any attached menu handles the event first; the key check below still runs afterwards.
        if(menu != null)
            menu.handleSelect();
        int key = InputState.keyCode;
        if(touchMode)
            key = InputState.keyCode;
        // Key 2 moves selection back, key 5 forward; the listener is told after refresh.
        if(key == 2 || key == 5)
        {
            if(key == 2)
                selectedIndex--;
            else
                selectedIndex++;
            refresh();
            listener.handleEvent(this, selectedIndex);
        }
    }
    public final void paint(Graphics g)
    {
        g.setColor(0x59A9DE);
        g.fillRect(x, y, width, height);
        super.paint(g);
    }
}
