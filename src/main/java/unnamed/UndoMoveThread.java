/*
 * Undoes a move on its own thread. It drops both cells from the board's components, moves back to
 * the source cell, deselects the target and repaints.
 */
package unnamed;

final class UndoMoveThread extends Thread{
	private Board board;
	
	UndoMoveThread(Board board){
		this.board=board;
	}
	
	public final void run(){
		Board.markUndo(board);
		//从精灵列表中删除两个方块
		board.components.removeElement(board.fromCell);
		board.components.removeElement(board.toCell);
		board.prepareUndo();
		board.moveCell(board.fromCell);
		//取消选中状态
		if(board.toCell!=null){
			board.toCell.selected=false;
		}
		//刷新屏幕
		AppMain.refreshScreen();
	}
	
}
