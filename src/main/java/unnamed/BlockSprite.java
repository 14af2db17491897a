/*
 * A board block that holds its grid position, a shared block image and an animation that reaches
 * another block's position in three steps. Before a move, callers save the start position and
 * reset the step count, then call moveTowards once per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BlockSprite extends Sprite{
	private int column=0;			//方块所在行	**
	private int row=0;				//方块所在列	**
	private int startX=0;			//方块起始X坐标	**
	private int startY=0;			//方块起始Y坐标	**
	private boolean selected=false;	//是否被选择
	private int moveSteps=0;		//记录方块移动的步数
	//方块图片资源
	private static Image blockImage=null;
	
	//方块不同颜色的类型标识
	private int cellIndex=0;
	
	public BlockSprite(int x,int y,int column,int row,int cellIndex,boolean visible){
		super.x=x;
		super.y=y;
		this.column=column;
		this.row=row;
		//设置方块的图像区域
		this.width=28;
		this.height=26;
		this.cellIndex=cellIndex;
		this.visible=visible;
		//读取方块资源
		try{
			// The image is static, so every instance shares it. If loading throws, the assignment
			// is skipped and the previous value stays.
			blockImage=GfxUtil.getOrLoadImage(blockImage,"/block/block.png");
		}catch(Exception ex){
			DebugLog.getInstance();
			DebugLog.log(this,"图片读取","错误",1);
			
		}
	}
	
	public final void moveTowards(final BlockSprite targetBlock,final int direction){
		moveSteps++;
		// Each call adds a third of the distance measured from the saved start, not from the
		// current position. The target is the other block's position offset by the row difference
		// times 28 and the column difference times 26. Example: start x 0 and target x 100 give 33
		// and 66, then the third step snaps to 100.
		super.x+=(targetBlock.x+(row-targetBlock.row)*28-startX)/3;
		super.y+=(targetBlock.y+(column-targetBlock.column)*26-startY)/3;
		if(3==moveSteps){
			super.x=targetBlock.x+(row-targetBlock.row)*28;
			super.y=targetBlock.y+(column-targetBlock.column)*26;
		}
	}
	
	public final void resetMoveSteps(){
		moveSteps=0;
	}
	
	public final void saveStartPosition(){
		startX=super.x;
		startY=super.y;
	}
	
	public final void setSelected(boolean selected){
		this.selected=selected;
	}
	
	public final boolean isSelected(){
		return selected;
	}
	
	public final void setVisible(boolean visible){
		this.visible=visible;
	}
	
	//更新边框
	public final void updateBounds(){
		bounds.x=super.x+2;
		bounds.y=super.y+2;
		bounds.width=this.width;
		bounds.height=this.height;
	}
	
	public final void setColumn(int column){
		this.column=column;
	}
	
	public final void setRow(int row){
		this.row=row;
	}
	
	public final int getColumn(){
		return this.column;
	}
	
	public final int getRow(){
		return this.row;
	}
	
	public final int getCellIndex(){
		return this.cellIndex;
	}
	
	public final int getMoveSteps(){
		return moveSteps;
	}

	public final void paintBlock(final Graphics g){
		if(this.visible){
			g.drawImage(blockImage,super.x,super.y, Graphics.LEFT | Graphics.TOP);
		}
	}

}
