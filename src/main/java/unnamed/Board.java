package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A friend's page (id 111), opened by "查看" on a friend row, which sets player and backTitle
 * first. Shows the friend's name and value over a board of 25 cells. One cell holds the piece
 * (selected), one the cursor (active): the direction keys move the cursor, fire moves the piece
 * to the cursor (ApplyMoveThread) and the left soft key takes the last move back
 * (UndoMoveThread). The right soft key returns to the friends page.
 */
public final class Board extends GameContainer {
	public static RankEntry player;
	public static String backTitle;
	/** Cells of the last move, from where the piece was to where it went. */
	public Slot fromCell;
	public Slot toCell;
	/** Whether the last move can still be taken back. */
	private boolean undoable = false;
	private Slot[] cells;
	private Slot cursor;
	private static final int COLUMNS = 5;
	private static final int GAP = 6;
	private int cellSize;
	private int gridX;
	private int gridY;

	public Board() {
		font = Theme.fontSmall;
		// The 25 px title bar, the value line, then the grid centred in the width.
		gridY = 25 + font.getHeight() + 8;
		cellSize = (width - 20 - (COLUMNS - 1) * GAP) / COLUMNS;
		gridX = (width - COLUMNS * cellSize - (COLUMNS - 1) * GAP) / 2;
		cells = new Slot[COLUMNS * COLUMNS];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Slot(i, i / COLUMNS, i % COLUMNS);
			cells[i].updateLayout();
			components.addElement(cells[i]);
		}
		cells[0].selected = true;
		cursor = cells[0];
		cursor.active = true;
	}

	/**
	 * A move starts from the cell that holds the piece.
	 */
	static void markApply(Board board) {
		board.fromCell = board.findSelected();
		board.undoable = true;
	}

	static void markUndo(Board board) {
		board.undoable = false;
	}

	/**
	 * The cell the piece leaves goes back on the board; moveCell adds the destination.
	 */
	void prepareApply() {
		if (fromCell != null) {
			components.addElement(fromCell);
		}
	}

	void prepareUndo() {
		if (toCell != null) {
			components.addElement(toCell);
		}
	}

	/**
	 * Puts the piece on cell, which goes back on the board last, so it paints on top.
	 */
	void moveCell(Slot cell) {
		cell.selected = true;
		components.addElement(cell);
	}

	private Slot findSelected() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].selected) {
				return cells[i];
			}
		}
		return null;
	}

	/**
	 * Moves the cursor one cell, stopping at the edges.
	 */
	private void moveCursor(int dRow, int dCol) {
		int row = cursor.row + dRow;
		int col = cursor.col + dCol;
		if (row < 0 || row >= COLUMNS || col < 0 || col >= COLUMNS) {
			return;
		}
		cursor.active = false;
		cursor = cells[row * COLUMNS + col];
		cursor.active = true;
	}

	public final void handleSelect() {
		switch (InputState.keyCode) {
		case 1:
			moveCursor(-1, 0);
			break;
		case 6:
			moveCursor(1, 0);
			break;
		case 2:
			moveCursor(0, -1);
			break;
		case 5:
			moveCursor(0, 1);
			break;
		case 8:
			if (!cursor.selected) {
				toCell = cursor;
				(new ApplyMoveThread(this)).start();
			}
			break;
		case 99:
			if (undoable) {
				(new UndoMoveThread(this)).start();
			}
			break;
		case 98:
			((GameSettings) AppMain.settings).nextScreen = 5;
			break;
		}
	}

	/**
	 * Background, title bar with the name, the value line and the soft keys; the cells paint
	 * themselves after this.
	 */
	public final void paintSoftKeys(Graphics g) {
		g.setClip(x, y, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		g.setColor(0x59A9DE);
		g.fillRect(x, y, width, 12);
		g.setColor(0x3296D4);
		g.fillRect(x, y + 12, width, 11);
		g.fillRect(x, height - 11, width, 11);
		g.setColor(0x59A9DE);
		g.fillRect(x, height - 23, width, 12);
		g.setFont(font);
		g.setColor(0xFFFFFF);
		// Anchor 17 is TOP|HCENTER, 20 TOP|LEFT, 24 TOP|RIGHT.
		g.drawString(player.name, width / 2, 25 - font.getHeight() >> 1, 17);
		int keyY = height - 25 + (25 - font.getHeight() >> 1);
		g.drawString("撤销", 9, keyY, 20);
		g.drawString(backTitle != null ? backTitle : "返回", width - 9, keyY, 24);
		g.setColor(0);
		g.drawString(new StringBuffer(String.valueOf(player.value)).append(player.suffix).toString(),
				x + 6, 29, 20);
	}

	/**
	 * A board cell: a Cell that knows its place on this board and paints itself.
	 */
	final class Slot extends Cell {
		Slot(int index, int row, int col) {
			super(null, index, row, col, false);
		}

		/**
		 * Bounds from the cell's row and column on the board.
		 */
		void updateLayout() {
			x = gridX + col * (cellSize + GAP);
			y = gridY + row * (cellSize + GAP);
			width = cellSize;
			height = cellSize;
		}

		/**
		 * The piece's cell is dark blue, the others grey; the cursor gets a dark frame.
		 */
		public void paint(Graphics g) {
			g.setColor(selected ? 0x3296D4 : 0xC1D5E0);
			g.fillRect(x, y, width, height);
			if (active) {
				g.setColor(0x3F770A);
				g.drawRect(x, y, width - 1, height - 1);
				g.drawRect(x + 1, y + 1, width - 3, height - 3);
			}
			g.setFont(Theme.fontSmall);
			g.setColor(selected ? 0xFFFFFF : 0);
			g.drawString(String.valueOf(index + 1), x + width / 2,
					y + (height - Theme.fontSmall.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
