package unnamed;

/**
 * One level cell of the BlockGrid. index is the level index, row and col its place in the grid.
 * locked cells cannot be played, selected marks the cursor (the current level) and active the
 * top-left cell of the visible window.
 */
public class Cell extends Widget {
	public int index;
	public int row;
	public int col;
	public boolean locked;
	public boolean selected = false;
	public boolean active = false;

	public Cell(BlockGrid owner, int index, int row, int col, boolean locked) {
		this.index = index;
		this.row = row;
		this.col = col;
		this.locked = locked;
	}
}
