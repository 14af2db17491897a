/*
 * A popup of eight icon buttons in a three-column grid on a centred panel, drawn over a cached
 * backdrop. The constructor builds and places the buttons, and key handling moves focus through
 * the grid by hand. Choosing a button stores a screen number in the game settings. The cancel key,
 * a tap on the left soft key or a choice clears the second screen-stack slot and resets the base
 * screen's soft-key labels.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 主菜单屏幕
 */
public final class MainMenuScreen2 extends MenuPanel {
    
    /** 菜单项文字 */
    private static String[] menuLabels=new String[]{"排行","成就","挑战","好友","动态","消息","逛逛","设置"};
    
    private static MenuButton[] menuButtons=null;
    
    /** 列表视图 */
    private ListView menuList;
    
    /** 内容面板X坐标，Y坐标，宽度，高度 */
    private int panelX,panelY,panelWidth,panelHeight;
    
    /** 上间距，水平间距 */
    private int paddingTop=12,paddingX=4;
    
    /** 内容绘制的Y坐标 */
    private int contentY=0;
    
    public MainMenuScreen2(){
        ((MenuPanel)AppMain.screenStack[0]).menuItems=new String[]{"返回",""};
        try{
            Thread.sleep(100);
        }catch(InterruptedException ex){
            ex.printStackTrace();
        }
        setState((byte)5);
        innerX=x;
        innerY=y;
        innerWidth=width;
        innerHeight=height;
        // panelY is still 0 here, so contentY starts at paddingTop (12).
        contentY=panelY+paddingTop;
        //面板尺寸
        panelHeight=115;
        // Example: a width of 240 gives a 200-wide panel set 20 pixels in from x, centred
        // vertically.
        panelWidth=width*5/6;
        panelX=innerX+(width-panelWidth)/2;
        panelY=innerY+(innerHeight-panelHeight)/2;
        //创建列表
        menuList=new ListView();
        menuList.showSeparators=false;
        menuButtons=new MenuButton[8];
        Font f=InputState.screenWidth>200?Theme.fontLarge:Theme.fontMedium;
        for(int i=0;i<menuButtons.length;i++){
            menuButtons[i]=new MenuButton(menuLabels[i],f,f.stringWidth(menuLabels[i]));
            menuButtons[i].style=2;
            menuButtons[i].height=21;
            menuButtons[i].icon=AppMain.buttonImages[i];
            menuList.addItem(menuButtons[i]);
        }
        // The three columns share the panel width less both paddings, two 9-pixel margins and two
        // 12-pixel gaps. For a 200-wide panel, w is (200-8-18-24)/3 = 50, so the columns sit at x
        // 9, 71 and 133.
        int w=(((panelWidth-(paddingX<<1)-9-9)-12-12)/3);
        for(int i=0;i<menuButtons.length;i++){
            MenuButton mb;
            (mb=menuButtons[i]).x=9+(i%3)*(w+12);
            mb.width=w;
            // A new row starts at every third button and adds 21 plus 4. The rows sit at 12, 37
            // and 62, and the last row holds only two buttons.
            if((i%3==0)&&(i>0)){
                contentY+=4+menuButtons[i-1].height;
            }
            mb.y=contentY;
        }
        // Adds the last row's height, giving a list height of 87.
        contentY+=4+menuButtons[2].height;
        //设置列表尺寸
        menuList.setBounds(panelX+paddingX,panelY+paddingTop,panelWidth-(paddingX<<1),contentY);
        menuList.contentHeight=contentY;
        // Focus starts on index 4, the middle of the grid.
        menuList.select(4);
        addItem(menuList);
    }
    
    /** 菜单页面背景图片 */
    private static Image backgroundImage=null;
    
    public final void paintSoftKeys(Graphics g){
        // The backdrop is static and built only once, so its size comes from the first instance's
        // width and height.
        if(backgroundImage==null){
            backgroundImage=DrawUtils.createBackdrop(0,5000,width,height);
        }
        g.setClip(x,y,width,height);
        g.drawImage(backgroundImage,x,y,20);
        //绘制弹出面板背景
        g.setColor(12703200);
        g.fillRect(panelX,panelY,panelWidth,panelHeight);
        DrawUtils.drawFrame(g,3052756,panelX,panelY,panelWidth,panelHeight);
        g.setColor(0);
    }
    
    /**
     * Sets the base screen's soft-key labels, using a different right label when the base screen
     * is the main page.
     */
    private static void updateSoftKeys(){
        ((MenuPanel)AppMain.screenStack[0]).menuItems=(AppMain.screenStack[0] instanceof MainPage)?new String[]{"菜单","返回游戏"}:new String[]{"菜单","上一级"};
    }
    
    public final void handleSelect(){
        super.handleSelect();
        //返回(取消)键
        if(InputState.keyCode==99){
            AppMain.screenStack[1]=null;
            updateSoftKeys();
            return;
        }else{
        //方向键在三列网格中移动焦点
            switch(InputState.keyCode){
                //上一项
                case 1:
                    if(menuList.selectedIndex>=3){
                        menuList.select(menuList.selectedIndex-3);
                    }
                    break;
                //下一项
                case 6:
                    // Index 5 has no button below it, so it moves to the last button, 7. Indices 6
                    // and 7 stay put.
                    if(menuList.selectedIndex==5){
                        menuList.select(7);
                    }else{
                        if(menuList.selectedIndex<6){
                            menuList.select(menuList.selectedIndex+3);
                        }
                    }
                    break;
                //左
                case 2:
                    // The left edge is indices 0, 3 and 6. The right edge is 2, 5 and 7, since the
                    // last row ends at 7.
                    if(menuList.selectedIndex==0||menuList.selectedIndex==3||menuList.selectedIndex==6){
                        break;
                    }
                    menuList.select(menuList.selectedIndex-1);
                    break;
                //右
                case 5:
                    if(menuList.selectedIndex==2||menuList.selectedIndex==5||menuList.selectedIndex==7){
                    break;
                    }
                    menuList.select(menuList.selectedIndex+1);
                    break;
                //中间键
                case 8:
                    menuList.handleSelect();
                    break;
            }
        }
    }
    
    public final void handleEvent(Object source,int code){
        // Reacts only to list events whose selected button has an icon.
        if((source==menuList)&&(((MenuButton)menuList.getSelected()).icon!=null)){
            //菜单项点击
            AppMain.screenStack[1]=null;
            // The 1-based position maps to a screen number. Positions 4 and 5 map to 5 and 0, and
            // the others map to their own number.
            switch(menuList.selectedIndex+1){
            case 1:
                ((GameSettings)AppMain.settings).nextScreen=1;
                break;
            case 2:
                ((GameSettings)AppMain.settings).nextScreen=2;
                break;
            case 3:
                ((GameSettings)AppMain.settings).nextScreen=3;
                break;
            case 4:
            	((GameSettings)AppMain.settings).nextScreen=5;
                break;
            case 5:
            	((GameSettings)AppMain.settings).nextScreen=0;
                break;
            case 6:
            	((GameSettings)AppMain.settings).nextScreen=6;
            	break;
            case 7:
            	((GameSettings)AppMain.settings).nextScreen=7;
                break;
            case 8:
            	((GameSettings)AppMain.settings).nextScreen=8;
                break;
            }
            updateSoftKeys();
        }
    }
    
    public final void paintContent(Graphics g){
        super.paintContent(g);
    }
    
    public final void focusPrevious(){
        super.focusPrevious();
    }
    
    public final void activateFocused(){
        super.activateFocused();
    }
    
    public final void handleTouch(){
        // The hit area is the bottom-left strip, 25 pixels high and as wide as the menu label in
        // the small font plus 20.
        if(DrawUtils.hitTest(InputState.pointerX,InputState.pointerY,0,InputState.screenHeight-25,Theme.fontSmall.stringWidth("菜单")+20,25)){
            AppMain.screenStack[1]=null;
            updateSoftKeys();
        }
    }
    
}
