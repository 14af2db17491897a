/*
 * Applies a move on its own thread. It drops both cells from the board's components, moves to the
 * target cell, selects it, deselects the source and repaints.
 */
package unnamed;

final class ApplyMoveThread extends Thread{
	private Board board;
	
	ApplyMoveThread(Board board){
		this.board=board;
	}
	
	public final void run(){
		Board.markApply(board);
		//去掉棋盘精灵绘制列表中的两个方块
		board.components.removeElement(board.fromCell);
		if(board.toCell!=null){
			board.components.removeElement(board.toCell);
		}
		board.prepareApply();
		board.moveCell(board.toCell);
		board.toCell.selected=true;
		if(board.fromCell!=null){
			board.fromCell.selected=false;
		}
        board.toCell.updateLayout();
		//刷新屏幕
		AppMain.refreshScreen();
	}
	
}
