/*
 * Runs a 25-cell level-select grid: restoreCells builds the cells from saved lock flags,
 * handleInput moves a row and column cursor on consumed key codes, and draw paints a window of
 * rowCount rows that starts at the active cell. handleInput keeps the cursor position (cursorRow,
 * cursorCol) and the cell flagged selected in step, while scrollToCursor shifts the active flag
 * one row at a time so the cursor stays visible. confirmSelection moves the selection to the next
 * cell, unlocking and saving it if needed, and selectLevel jumps to a given cell. The singleton
 * constructor loads the images and derives the layout from the selection image's size.
 * restoreCells must run before draw or handleInput, since until then the cell list is empty.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BlockGrid {

    /**
     * Number of grid rows shown at once, found by computeLayout; draw paints this many rows and
     * scrollToCursor keeps the cursor inside them.
     */
    private int rowCount = 0;
    /**
     * Columns of the whole grid: cell i sits at row i / colCount, column i % colCount. It is at
     * least 1 because computeLayout's do-while adds a column before testing.
     */
    private int colCount = 0;
    /**
     * Cursor position in grid coordinates; handleInput clamps it to cells 0 to 24 and then flags
     * the cell there as selected.
     */
    private int cursorRow = 0;
    private int cursorCol = 0;
    /**
     * Cell size taken from the selection image in loadImages; it stays 0 if loading fails before
     * those lines.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    /**
     * Top-left pixel of the drawn grid, which centres the visible block on a 240 by 320 screen.
     */
    private int originX = 0;
    private int originY = 0;
    /**
     * Cells in index order, so element i has index i; draw, handleInput and scrollToCursor index
     * it by cell index directly.
     */
    private Vector cells = new Vector();

    private static BlockGrid instance = null;
    /**
     * In draw, lockImage, selectImage and blockImage are picked per cell, and numberImage is drawn
     * once per digit of a cell's number.
     */
    private static Image blockImage, selectImage, lockImage, numberImage;

    /**
     * @return the instance
     */
    public static BlockGrid getInstance()
    {
        if (instance == null) {
            // The cells are still empty at this point and are only built by restoreCells.
            instance = new BlockGrid();
        }
        return instance;
    }

    private BlockGrid()
    {
        // Images must load first, because computeLayout sizes the grid from cellWidth and
        // cellHeight.
        loadImages();
        computeLayout();
    }

    public final void draw(Graphics graphics)
    {
        int i = 0;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < this.colCount; col++)
            {
                // Screen slots are counted in row-major order; slot offset shows the cell that
                // many positions after the active cell, so the window starts at the active cell.
                int offset = i++;

                // Stops past cell 24, which leaves trailing slots of the last window blank.
                // Example with 3 columns and 4 rows: active index 18 fills slots with cells 18 to
                // 24 and leaves 5 slots empty.
                if (offset+getHighlightIndex() < 25)
                {
                    Cell cell = (Cell)this.cells.elementAt(offset+getHighlightIndex());
                    // The active cell's row is the scroll offset, so that row lands on the first
                    // visible line.
                    int scrollRow = ((Cell)this.cells.elementAt(getHighlightIndex())).row;
                    int x = this.originX + cell.col * (this.cellWidth + 10);
                    // Cells are spaced by their size plus 10 pixels. Example: cellHeight 50,
                    // scrollRow 2 and cell row 3 give y = originY + 60.
                    int y = this.originY + (cell.row - scrollRow) * (this.cellHeight + 10);

                    Image img = null;
                    // A locked cell shows the lock image even when selected; otherwise the
                    // selection image takes precedence over the plain block.
                    if (cell.locked)
                        img = this.lockImage;
                    else
                        if (cell.selected)
                            img = this.selectImage;
                        else
                            img = this.blockImage;
                    graphics.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);

                    // Locked cells get no number; the others show index + 1, so cell 0 reads 1.
                    if (!cell.locked) {
                        int cellNumber = cell.index + 1;
                        int centerX = x + this.cellWidth / 2 - 2;
                        int centerY = y + this.cellHeight / 2;

                        // Two-digit numbers put the tens digit 12 pixels left of the units digit,
                        // and single digits are drawn 6 pixels left of centerX. Example: index 12
                        // gives 13, drawn as 1 at centerX - 12 and 3 at centerX.
                        if (cellNumber / 10 != 0) {
                            GfxUtil.drawAnchored(graphics, numberImage, 0, (cellNumber / 10) * 10, 12, 10, 0, centerX - 12, centerY - 5);
                            GfxUtil.drawAnchored(graphics, numberImage, 0, (cellNumber % 10) * 10, 12, 10, 0, centerX, centerY - 5);
                        } else {
                            GfxUtil.drawAnchored(graphics, numberImage, 0, (cellNumber % 10) * 10, 12, 10, 0, centerX - 6, centerY - 5);
                        }
                    }
                }
            }
        }
    }

    public final void restoreCells(byte[] lockFlags)
    {
        // Cells are built only on the first call; later calls keep the existing lock, selection
        // and active flags and only redo the steps below.
        if (this.cells.size() == 0) {
            for (int i = 0; i < 25; i++) {
                // lockFlags needs at least 25 entries. A 0 entry, the value confirmSelection saves
                // for a locked cell, passes true as the last Cell argument.
                this.cells.addElement(new Cell(this, i, i / this.colCount, i % this.colCount, lockFlags[i] == 0));
                if (lockFlags[i] == 0) {
                    // After the loop this holds one less than the highest index with a 0 flag, so
                    // zeros at 5 to 24 leave 23. With no 0 flag it keeps its earlier value.
                    GameCanvas.lastOpenLevel = i - 1;
                }
            }
        }

        // This is the row of cell 24; with 3 columns it is 8.
        GameScreen.itemCount = 24 / this.colCount;
        ProgressScreen.addProgress(10);

        // A value of -1 comes from index 0 being the highest 0 flag, or from an earlier -1 that
        // the loop left untouched; either way it becomes 24.
        if (GameCanvas.lastOpenLevel == -1) {
            GameCanvas.lastOpenLevel = 24;
        }

        // On a fresh grid no cell is selected, so cell 0 becomes both the selected cell and the
        // active top of the window, and the cursor is put on it.
        if (getCursorCell() == null) {
            ((Cell)this.cells.elementAt(0)).active = true;
            ((Cell)this.cells.elementAt(0)).selected = true;
            this.cursorRow = ((Cell)this.cells.elementAt(0)).row;
            this.cursorCol = ((Cell)this.cells.elementAt(0)).col;
        }
        ProgressScreen.addProgress(10);
    }

    /**
     * Opens the cell after the selected one. With no selected cell, or at level 25 or more, it
     * switches to screen 6 with level 24 instead. The neighbour is selected; a locked one is also
     * unlocked and saved.
     */
    public final void confirmSelection()
    {
        if (getCursorNeighbor() == null || GameCanvas.getInstance().getLevel() >= 25)
        {
            GameCanvas.getInstance().switchScreen(6, true);
            GameCanvas.getInstance().setLevel(24);
            return;
        }
        // At cell 24 the neighbour is the selected cell itself, so the selection stays where it
        // is.
        Cell nextCell = getCursorNeighbor();
        getCursorCell().selected = false;
        nextCell.selected = true;
        if (nextCell.locked) {
            nextCell.locked = false;

            // Capped at 24, the highest cell index.
            if (GameCanvas.lastOpenLevel < 24)
                GameCanvas.lastOpenLevel++;

            SaveStore store = SaveStore.getInstance();

            // One byte per cell in index order, 0 for locked and 1 for unlocked; restoreCells
            // reads 0 back as locked.
            byte[] saveData = new byte[this.cells.size()];

            for (int i = 0; i < this.cells.size(); i++) {
                saveData[i] = (byte) (((Cell)this.cells.elementAt(i)).locked ? 0 : 1);
            }

            store.saveData(saveData);
        }

        // The cursor moves one cell forward whether or not a cell was unlocked.
        advanceCursor();
        // Runs after the cursor moves, so the window follows it by at most one row.
        scrollToCursor();
        GameCanvas.getInstance().switchScreen(1, true);
    }

    /**
     * Puts the cursor and the selection on the cell of level index, as choosing it in level select
     * does, so that the win's confirmSelection opens the cell after the level played.
     */
    public final void selectLevel(int index)
    {
        // The old selection is cleared first so it does not stay flagged next to the new one.
        getCursorCell().selected = false;
        // index must name an existing cell, 0 to 24; findCellByIndex returns null otherwise.
        Cell cell = findCellByIndex(index);
        cell.selected = true;
        this.cursorRow = cell.row;
        this.cursorCol = cell.col;
        // scrollToCursor moves the window one row a call
        for (int i = 0; i < this.cells.size() / this.colCount; i++) {
            scrollToCursor();
        }
    }

    private Cell getCursorNeighbor()
    {

        // Returns the cell after the first selected one in index order. The last cell returns
        // itself, and null means nothing is selected.
        for (int i = 0; i < this.cells.size(); i++) {
            if (((Cell)this.cells.elementAt(i)).selected) {
                if (i < this.cells.size() - 1) {
                    return (Cell)this.cells.elementAt(i + 1);
                }
                return (Cell)this.cells.elementAt(i);
            }
        }

        return null;
    }

    private Cell findCellByIndex(int index)
    {
        for (int i = 0; i < this.cells.size(); i++) {
            if (((Cell)this.cells.elementAt(i)).index == index) {
                return (Cell)this.cells.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Linear search by grid position that returns null if no cell sits at row, col; handleInput
     * clamps the cursor before calling it.
     */
    private Cell findCellAt(int row, int col)
    {
        for (int i = 0; i < this.cells.size(); i++) {
            if ((((Cell)this.cells.elementAt(i)).row == row) && (((Cell)this.cells.elementAt(i)).col == col)) {
                return (Cell)this.cells.elementAt(i);
            }
        }
        return null;
    }

    private Cell getCursorCell()
    {
        for (int i = 0; i < this.cells.size(); i++) {
            if (((Cell)this.cells.elementAt(i)).selected) {
                return (Cell)this.cells.elementAt(i);
            }
        }
        return null;
    }
    //index-ul celulei vizibile highlightat
    private int getHighlightIndex()
    {
        // Scans every cell and keeps the last active one found; it returns -1 when none is active.
        int index = -1;

        for (int i = 0; i < this.cells.size(); i++) {
            if (((Cell)this.cells.elementAt(i)).active) {
                index = ((Cell)this.cells.elementAt(i)).index;
            }
        }
        return index;
    }

    public final void handleInput()
    {

        // Each consume call removes a pending registration of that code, so a press acts once.
        // Code -1 moves up a row, and going above row 0 resets the cursor to cell 0.
        if (KeyActions.getInstance().consume(-1)) {
            this.cursorRow -= 1;

            if (this.cursorRow < 0) {
                this.cursorRow = this.cursorCol = 0;
            }
        }
        if (KeyActions.getInstance().consume(-2)) {
            // If moving down would pass cell 24, the cursor goes to cell 24 instead. Example with
            // 3 columns: at row 7, column 1 (cell 22) the test gives 1 + 1 + 24 = 26, so the
            // cursor lands on row 8, column 0.
            if (this.cursorCol + 1 + (this.cursorRow + 1) * this.colCount >= 25) {
                this.cursorCol = 24 % this.colCount;
                this.cursorRow = 24 / this.colCount;
            } else {
                this.cursorRow++;
            }
        }

        if (KeyActions.getInstance().consume(-3)) {
            // Code -3 steps left and wraps from column 0 to the last column of the previous row;
            // from cell 0 the row becomes -1 and is reset to cell 0.
            if (this.cursorCol == 0) {
                this.cursorCol = (this.colCount - 1);
                this.cursorRow -= 1;
            } else {
                this.cursorCol -= 1;
            }

            if (this.cursorRow <= -1) {
                this.cursorRow = (this.cursorCol = 0);
            }
        }
        if (KeyActions.getInstance().consume(-4)) {
            // Code -4 steps forward one cell, stopping at cell 24.
            advanceCursor();
        }

        // A locked target sends the cursor back to the nearest unlocked cell before it; if every
        // earlier cell is locked, the cursor stays on the locked one.
        if (findCellAt(this.cursorRow, this.cursorCol).locked) {
            for (int i = findCellAt(this.cursorRow, this.cursorCol).index - 1; i >= 0; i--) {
                if (!((Cell)this.cells.elementAt(i)).locked) {
                    this.cursorRow = ((Cell)this.cells.elementAt(i)).row;
                    this.cursorCol = ((Cell)this.cells.elementAt(i)).col;
                    break;
                }
            }
        }
        scrollToCursor();

        // Moves the selected flag to the cursor cell and reports the cursor's row to GameScreen.
        getCursorCell().selected = false;
        findCellAt(this.cursorRow, this.cursorCol).selected = true;
        GameScreen.setCursorIndex(this.getCursorCell().row);

        // The non-short-circuit | calls consume for both codes, so a pending -5 and -6 are both
        // cleared in one pass; either one starts the chosen level on screen 1.
        if ((KeyActions.getInstance().consume(-5)) | (KeyActions.getInstance().consume(-6))) {
            GameCanvas.getInstance().setLevel(getCursorCell().index);
            GameCanvas.getInstance().switchScreen(1, true);
        }
    }
    //muta cu un rand prima linie vizibila astfel incat cursorul sa ramana pe ecran
    private void scrollToCursor()
    {
        int scrollRow = ((Cell)this.cells.elementAt(getHighlightIndex())).row;
        // If the cursor is below the last visible row, the active cell moves down a row (index +
        // colCount). Example with 4 visible rows: scrollRow 0 and cursorRow 4 give 4 >= 4, so the
        // active cell goes from cell 0 to cell colCount.
        if (this.cursorRow - scrollRow >= rowCount)
        {
            int nextIndex = ((Cell)this.cells.elementAt(getHighlightIndex())).index + this.colCount;
            ((Cell)this.cells.elementAt(getHighlightIndex())).active = false;
            findCellByIndex(nextIndex).active = true;
        }
        else if (scrollRow - this.cursorRow > 0)
        {
            // If the cursor is above the first visible row, the active cell moves up a row (index
            // - colCount).
            int prevIndex = ((Cell)this.cells.elementAt(getHighlightIndex())).index - this.colCount;
            ((Cell)this.cells.elementAt(getHighlightIndex())).active = false;
            findCellByIndex(prevIndex).active = true;
        }
    }

    private void advanceCursor()
    {
        // daca cursorCol + o coloana + cursorRow * numarColoane >= 25
        if (this.cursorCol + 1 + this.cursorRow * this.colCount >= 25) {
            // The cursor is already on cell 24, so it does not move.
            return;
        }
        //daca cursorCol >= maxColNumber-1
        if (this.cursorCol >= this.colCount - 1) {
            // Wraps to column 0 of the next row; with 3 columns, row 2 column 2 (cell 8) becomes
            // row 3 column 0 (cell 9).
            this.cursorCol = 0;
            this.cursorRow += 1;
        } else {
            this.cursorCol += 1;
        }
    }
    //calculeaza cati patratele vor fi pe linie si pe coloane pentru a ocupa tot ecranul
    private void computeLayout()
    {
        // colCount starts at 0, and columns are added until the grid width plus one more cell
        // reaches 200. Example: cellWidth 50 gives 110, 170, then 230 at 3 columns, so originX =
        // (240 - 150 - 20) / 2 = 35.
        do {
            colCount++;
        } while (200 > (cellWidth + 10) * colCount + cellWidth);

        // The same rule applies to rows against 270 and sets only the visible window. Example:
        // cellHeight 50 stops at 4 rows (290), so originY = (320 - 200 - 30) / 2 = 45.
        do {
            rowCount++;
        } while (270 > (cellHeight + 10) * rowCount + cellHeight);

        originX = (240 - colCount * cellWidth - (colCount - 1) * 10) / 2;
        originY = (320 - rowCount * cellHeight - (rowCount - 1) * 10) / 2;
    }
    //incarca imaginile
    private void loadImages()
    {
        try {
            selectImage = GfxUtil.getOrLoadImage(selectImage, "/game_menu/block_sel.png");
            blockImage = GfxUtil.getOrLoadImage(blockImage, "/game_menu/block.png");
            ProgressScreen.addProgress(10);
            lockImage = GfxUtil.getOrLoadImage(lockImage, "/game_menu/block_lock.png");
            numberImage = GfxUtil.getOrLoadImage(numberImage, "/game_menu/num.png");
            // All cells are laid out at the selection image's size.
            cellWidth = selectImage.getWidth();
            cellHeight = selectImage.getHeight();
            ProgressScreen.addProgress(10);
        } catch (Exception e) {
            // A failed load is only printed; any size not yet set stays 0, and computeLayout then
            // works from it.
            e.printStackTrace();
        }
    }
}
