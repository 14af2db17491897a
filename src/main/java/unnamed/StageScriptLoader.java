/*
 * Builds a stage's grid from a text script resource. loadStage reads the file, and readScript
 * joins its lines into one comma-separated string ending in '.'. runCommands then tokenizes that
 * string and sends each entry to GridController as a tile, a sprite action or an animated sprite.
 * tokenIndex is the grid cell of the current entry; it advances by one per entry and starts at -2,
 * so the first two entries come before cell 0. pageBuffers collect cell indices per key, which
 * later commands link or flushPending turns into frame lists. The single instance is reused, so
 * loadStage resets all this state first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class StageScriptLoader {

    private static StageScriptLoader instance = null;

    private InputStream stream;
    private DataInputStream dataStream;

    /**
     * Unconsumed part of the joined script; runCommands eats it one or two chars at a time.
     */
    private String pendingText = ""; // text data read from stage file
    /**
     * Tokens of the current entry: the single delimiters '(', ',' and ')', plus non-delimiter
     * chunks of one or two chars.
     */
    private Vector tokens;
    /**
     * At -2, a three-token entry goes to setSavedColumns instead of setGridColumns.
     */
    private int tokenIndex = -2;
    /**
     * Cell one row below the last "r" entry; the type 9 tile goes here at the end, or at cell 0 if
     * no "r" appears.
     */
    private int position = 0;
    /**
     * Per-key lists of cell indices, each written as "n,"; keys from the script index this array,
     * so they must lie in 0..9.
     */
    private String[] pageBuffers = new String[10];
    /**
     * Command 6 and 8 entries, held back until every entry has been read.
     */
    private Vector pendingOps;

    private StageScriptLoader() {
        this.tokens = new Vector();
        this.pendingOps = new Vector();
    }

    /* singleton */
    public static StageScriptLoader getInstance() {
        if (null == instance) {
            instance = new StageScriptLoader();
        }
        return instance;
    }

    public final void loadStage(int level) {

        tokens.removeAllElements();
        this.pendingOps.removeAllElements();
        this.tokenIndex = -2;
        this.pendingText = "";
        this.position = 0;

        for (int i = 0; i < this.pageBuffers.length; i++) {
            this.pageBuffers[i] = new String("");
        }

        String fileName = "/stage/" + (level + 1) + ".stage";
        byte allData[] = new byte[1024];

        stream = this.getClass().getResourceAsStream(fileName);
        dataStream = new DataInputStream(stream);
        try {
            // At most 1024 bytes are taken by this one read; readScript looks only up to the first
            // '.' in them.
            dataStream.read(allData);
            dataStream.close();

            ProgressScreen.addProgress(2);

            // parse the script
            readScript(allData);
            ProgressScreen.addProgress(6);

            runCommands();

            ProgressScreen.addProgress(10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runCommands() {
        while (true) {
            // One-char string holding the next unread char.
            String cur_character = (new StringBuffer()).append(pendingText.charAt(0)).append("").toString();

            // An entry ends at '.', at a ',' right after ')', or at a ',' that follows a single
            // token; any other ',' becomes a token inside the parentheses.
            if ((cur_character.equals(",") && ((String) tokens.elementAt(tokens.size() - 1)).equals(")"))
                    || (cur_character.equals(",") && tokens.size() == 1)
                    || cur_character.equals(".")) {

                // A three-token entry, "(n)", carries a column count.
                if (tokens.size() == 3) {
                    if (tokenIndex == -2) {
                        GridController.getInstance().setSavedColumns(Integer.parseInt((String) tokens.elementAt(1)));
                    } else {
                        GridController.getInstance().setGridColumns(Integer.parseInt((String) tokens.elementAt(1)));
                    }
                }

                // A lone token is either "r" or a tile type placed in this cell.
                if (tokens.size() == 1) {
                    if (((String) tokens.elementAt(0)).equals("r")) {
                        GridController.getInstance().addTile(tokenIndex, 0, 0, null);
                        // Index plus column count is the cell one row further on, matching offset
                        // direction 0.
                        this.position = this.tokenIndex + GridController.getInstance().getGridColumns();
                    } else {
                        int t = Integer.parseInt((String) tokens.elementAt(0));
                        GridController.getInstance().addTile(tokenIndex, t, 0, null);
                    }
                }

                // Tokens run "(", type, ",", a1, ",", a2, ..., so elementAt 3, 5, 7 and 9 hold the
                // first to fourth arguments.
                if (tokens.size() > 3) { // command
                    int command, pageNr, rawDir, key;
                    int dir;
                    int cmdType = Integer.parseInt((String) tokens.elementAt(1));
                    // Every type except 1 leaves an empty tile in its own cell; types 2 to 5 then
                    // place their tile on the neighbour in the given direction.
                    if (cmdType != 1) {
                        GridController.getInstance().addTile(tokenIndex, 0, 0, null);
                    }
                    switch (cmdType) {
                        case 1:
                            key = Integer.parseInt((String) tokens.elementAt(3));
                            (this.pageBuffers[key]) += tokenIndex + ",";
                            // A second argument of 1 puts a type 1 tile in this cell; any other
                            // value gives type 0.
                            if (Integer.parseInt((String) tokens.elementAt(5)) == 1) {
                                GridController.getInstance().addTile(tokenIndex, 1, 0, null);
                                break;
                            }
                            GridController.getInstance().addTile(tokenIndex, 0, 0, null);
                            break;
                        case 2:
                            key = Integer.parseInt((String) tokens.elementAt(5));
                            (pageBuffers[key]) += tokenIndex + ",";
                            rawDir = Integer.parseInt((String) tokens.elementAt(3));
                            dir = toDirection(rawDir);
                            GridController.getInstance().addTile(offset(tokenIndex, dir), cmdType, dir, null);
                            break;
                        case 3:
                            pageNr = Integer.parseInt((String) tokens.elementAt(5));
                            // The tile type is the page plus 10, so page 2 gives type 12.
                            pageNr += 10;
                            rawDir = Integer.parseInt((String) tokens.elementAt(3));
                            dir = toDirection(rawDir);
                            GridController.getInstance().addTile(offset(tokenIndex, dir), pageNr, dir, null);
                            break;
                        case 4:
                            rawDir = Integer.parseInt((String) tokens.elementAt(3));
                            dir = toDirection(rawDir);
                            GridController.getInstance().addTile(offset(tokenIndex, dir), cmdType, dir, null);
                            break;
                        case 5: // text
                            rawDir = Integer.parseInt((String) tokens.elementAt(3));
                            dir = toDirection(rawDir);
                            // Takes every remaining token of this entry, so takeText must run
                            // before the tokens are cleared.
                            String text = takeText();
                            GridController.getInstance().addTile(offset(tokenIndex, dir), 5, dir, text);
                            break;
                        case 6: // animated sprite
                            rawDir = Integer.parseInt((String) tokens.elementAt(3));
                            key = Integer.parseInt((String) tokens.elementAt(7));
                            dir = toDirection(rawDir);
                            // Deferred because flushPending needs every index that commands 1, 2
                            // and 8 record under this key, and they are complete only after the
                            // loop.
                            pendingOps.addElement(new Position(this, offset(tokenIndex, dir), -1, cmdType, dir, key));
                            break;
                        case 7: // links this tile with the earlier one of the same key
                            key = Integer.parseInt((String) tokens.elementAt(3));
                            // A key pairs two command 7 cells. For key 4, a cell 10 stores "10,";
                            // a later cell 25 then links 10 and 25 both ways and clears the
                            // buffer.
                            if (pageBuffers[key].length() != 0) {
                                int p1 = Integer.parseInt(pageBuffers[key].substring(0, pageBuffers[key].length() - 1));
                                int p2 = tokenIndex;
                                GridController.getInstance().addSpriteAction(p1, 7, p2);
                                GridController.getInstance().addSpriteAction(p2, 7, p1);
                                pageBuffers[key] = "";
                            } else {
                                (pageBuffers[key]) += tokenIndex + ",";
                            }
                            break;
                        case 8: // sprite action
                            key = Integer.parseInt((String) tokens.elementAt(9));
                            pageNr = Integer.parseInt((String) tokens.elementAt(5));
                            command = Integer.parseInt((String) tokens.elementAt(7));
                            (pageBuffers[key]) += tokenIndex + ",";
                            // The target is the cell at row pageNr, column command: with 12
                            // columns, page 3 and command 5 give 41.
                            pendingOps.addElement(new Position(this, tokenIndex, pageNr * GridController.getInstance().getGridColumns() + command, cmdType));
                            break;
                    }
                }
                // Every entry, of any type, advances the cell index by one.
                this.tokens.removeAllElements();
                tokenIndex++;
            } else {

                // At most two non-delimiter chars are merged, so "12" is one token but "123"
                // becomes "12" and "3".
                if (!cur_character.equals(",") && !cur_character.equals(".") && !cur_character.equals("(") && !cur_character.equals(")")) {
                    if (pendingText.length() > 1) {

                        String next = (new StringBuffer()).append(pendingText.charAt(1)).append("").toString();
                        if (!next.equals(",") && !next.equals(".") && !next.equals("(") && !next.equals(")")) {
                            cur_character += next;
                            pendingText = dropFirstChar(pendingText);
                        }
                    }
                }
                tokens.addElement(new String(cur_character));
            }
            this.pendingText = dropFirstChar(this.pendingText);
            // The script ends with '.', so the last entry is handled on the pass that empties the
            // text.
            if (this.pendingText.length() == 0) {

                break;
            }
        }

        // Deferred ops run only after all entries are placed, then the type 9 tile goes at
        // position.
        flushPending();
        GridController.getInstance().addTile(position, 9, 0, null);
    }

    private void flushPending() {

        Position pending;
        for (int i = 0; i < pendingOps.size(); i++) {
            pending = (Position) pendingOps.elementAt(i);
            // width holds the command type of the deferred op.
            switch (pending.width) {
                case 8:
                    GridController.getInstance().addSpriteAction(pending.x, 8, pending.y);
                    break;
                case 6:
                    String cur = "";
                    int count = 0;
                    // One comma per recorded index, so count is the number of frames.
                    for (int t = 0; t < this.pageBuffers[pending.height].length(); t++) {
                        if (this.pageBuffers[pending.height].charAt(t) == ',') {
                            count++;
                        }
                    }
                    int frames[] = new int[count];
                    while (true) {

                        if (this.pageBuffers[pending.height].length() == 0) {

                            // A key with no recorded index cannot form frames.
                            throw new RuntimeException();
                        }
                        // Indices are stored from the back, so "3,7,12," gives frames {12, 7, 3};
                        // the buffer is emptied in the process.
                        if (this.pageBuffers[pending.height].charAt(0) == ',') {

                            count--;
                            frames[count] = Integer.parseInt(cur);
                            cur = "";
                        } else {

                            cur += this.pageBuffers[pending.height].charAt(0);
                        }
                        this.pageBuffers[pending.height] = dropFirstChar(this.pageBuffers[pending.height]);
                        if (this.pageBuffers[pending.height].length() == 0) {

                            break;
                        }
                    }
                    // frames[0], the last recorded index, is also passed on its own.
                    GridController.getInstance().addAnimatedSprite(pending.x, 6, pending.extra, frames[0], frames);
                    break;
            }
        }
        this.pendingOps.removeAllElements();
    }

    private String takeText() {

        String ret = "";

        // pop 5
        for (int i = 0; i < 5; i++) {

            // Drops "(", the type, ",", the direction and ",".
            tokens.removeElementAt(0);
        }

        // pop )
        tokens.removeElementAt(tokens.size() - 1);
        // After the closing ")" is removed, the rest is joined back into the text, commas
        // included.
        for (int i = 0; i < tokens.size(); i++) {

            ret += (String) tokens.elementAt(i);
        }

        return ret;
    }

    private static int offset(int index, int dir) {

        // Directions 0 and 2 move a whole row (the column count), 1 and 3 a single cell; any other
        // value yields cell 0.
        switch (dir) {
            case 0:
                return index + GridController.getInstance().getGridColumns();
            case 1:
                return index - 1;
            case 2:
                return index - GridController.getInstance().getGridColumns();
            case 3:
                return index + 1;
        }
        return 0;
    }

    private static int toDirection(int direction) {

        // Script directions 1 and 3 are swapped, so a script 1 means index + 1 and a script 3
        // means index - 1.
        if (direction == 1) {

            return 3;
        }
        if (direction == 3) {

            return 1;
        }
        return direction;
    }

    private static String dropFirstChar(String s) {
        if (s.length() == 1) {
            return "";
        }
        return s.substring(1, s.length());
    }

    // this function converts the stage file in the huge string of co-ordinates and codes to executable data
    private void readScript(byte pStageData[]) {

        byte full_stage[] = null;

        // Only bytes up to and including the first '.' form the script; full_stage's length bounds
        // the next scan.
        for (int i = 0; i < pStageData.length; i++) {

            if (pStageData[i] == '.') {

                full_stage = new byte[i + 1];
                System.arraycopy(pStageData, 0, full_stage, 0, i + 1);
                break;
            }
        }

        // A buffer without '.' has no script end.
        if (full_stage == null) {

            throw new RuntimeException();
        }

        int start = 0;
        for (int i = 0; i < full_stage.length; i++) {
            // Each line becomes its text plus ','. Bytes "(12)\r\n0.\r\n" give "(12),0.", and
            // nothing after the first '.' is read.
            if (pStageData[i] == '\n') {

                String text = "";
                try {

                    text = (new String(pStageData, start, i - start - 1, "UTF-8"));
                    pendingText += text;
                    pendingText += ",";
                    start = i + 1; // skip the '\n'; the length above leaves out the '\r' before it
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (pStageData[i] == '.') {

                String text = "";
                try {

                    // The last piece keeps all its bytes up to the '.'.
                    text = (new String(pStageData, start, i - start, "UTF-8"));
                    pendingText += text;
                    pendingText += ".";
                    break;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
