package unnamed;

import javax.microedition.lcdui.Graphics;

final class OptionList extends ListView {
    public final void onShow() {
    }
    public final void handleSelect() {
        if(menu != null)
            menu.handleSelect();
        int st = InputState.keyCode;
        if(touchMode)
            st = InputState.keyCode;
        // State 2 moves selection back, state 5 forward; the listener is told after refresh.
        if(st == 2 || st == 5)
        {
            if(st == 2)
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
