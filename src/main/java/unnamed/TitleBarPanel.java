/*
 * A panel whose content area starts below a 25-pixel title bar. Keys 8, 99 and 98, or activating
 * the focused item, clear the second screen-stack slot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TitleBarPanel extends MenuPanel{
    
    public TitleBarPanel(){
        setState((byte)1);
        innerX=x;
        innerY=y+25;
        innerWidth=width;
        innerHeight=height-25;
    }
    
    public final void paintSoftKeys(Graphics g){
        g.setFont(Theme.fontSmall);
        g.setClip(x,y,width,height);
        // The three bands, 12, 11 and 2 pixels high, add up to the 25 pixels reserved by the
        // constructor.
        int y=this.y;
        g.setColor(0xFFFFFF);
        g.fillRect(x,y,width,height);
        g.setColor(0x000000);
        g.drawRect(x,y,width-1,height-1);
        g.setColor(0x59A9DE);
        g.fillRect(x,y,width,12);
        y+=12;
        g.setColor(0x3296D4);
        g.fillRect(x,y,width,11);
        y+=11;
        g.setColor(0x3F770A);
        g.fillRect(x,y,width,2);
    }
    
    public final void handleSelect(){
        if((InputState.keyCode==8)||(InputState.keyCode==99)||(InputState.keyCode==98)){
            AppMain.screenStack[1]=null;
        }
    }
    
    public final void activateFocused(){
        AppMain.screenStack[1]=null;
    }
    
    public final void paintContent(Graphics g){
        super.paintContent(g);
    }
}
