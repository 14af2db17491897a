/*
 * A menu row with an icon on the left and a text list to its right, both centred vertically. The
 * row height follows the taller of the two plus padding.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconItem extends MenuItem{
	
	/** 图标 */
	public Image icon;
	
	/** 标签 */
	public TextList label;
	
	/** 图标上下左右间距 */
	public int iconX=9,labelGap=9,rightPadding=4,verticalPadding=3;
	
	public boolean highlighted;
	
	public IconItem(){}
	
	public IconItem(final int y,final int width){
		this.y=y;
		this.width=width;
	}
	
	public final void setIcon(final Image image){
		icon=image;
		updateHeight();
	}
	
	/**
	 * The icon must be set first, since its width places the label. With iconX 9, a 16-pixel icon
	 * and a gap of 9, the label starts at x 34 and gets the row width minus 38.
	 */
	public final void setLabel(final TextList list){
		label=list;
		updateHeight();
		int x=iconX+icon.getWidth()+labelGap;
		label.setLineHeight(height);
		label.setBounds(x,y+((height-label.height)>>1),width-x-rightPadding,height);
	}
	
	private void updateHeight(){
		final int lh=label==null?0:label.contentHeight;
		final int ih=icon==null?0:icon.getHeight();
		// Example: label 20, icon 16 and padding 3 give a height of 26.
		if(lh>ih){
			height=lh+verticalPadding+verticalPadding;
		}else{
			height=ih+verticalPadding+verticalPadding;
		}
	}

	public final void paintItem(final Graphics g){
		if(highlighted){
			DrawUtils.fillColorRect(g,0x989898,iconX-2,y+((height-icon.getHeight())>>1)-2,icon.getWidth()+4,icon.getHeight()+4);
		}
		super.paintItem(g);
		g.drawImage(icon,iconX,y+((height-icon.getHeight())>>1),0);
		label.y=y+((height-label.height)>>1);
		label.paint(g);
	}
	
	public final void activate(){
		label.activate();
	}
	
	public final void deactivate(){
		if(label!=null){
			label.deactivate();
		}
	}
	
}
