/*
 * Builds a setup form on one TextList page: a time value chosen from four options and, when
 * AppMain.levelsEnabled is set, a level chosen from the static levelList. The constructor appends
 * the selectable entries in a fixed order, and handleEvent and handleSelect use that order as raw
 * indexes. With levels on, entries 0 and 1 step the time down and up, 2 and 3 step the level, 4
 * starts and 5 leaves. Without levels, 2 starts and 3 leaves. Starting shows the loading indicator
 * and runs a loader thread on this screen, and showError puts a message panel in screen stack slot
 * 1.
 */
package unnamed;

import java.util.Vector;

public final class GameSetupScreen extends MenuPanel {

    /**
     * Screen number copied into GameSettings.nextScreen when the back entry is chosen or onBack
     * runs; static, so every instance returns to the same screen.
     */
    public static int selectedMode;
    public static String opponentId;
    /**
     * Values shown in valueItem; timeIndex stays within 0..3 because handleEvent only steps when a
     * neighbour exists.
     */
    private final String[] timeOptions = {"6", "12", "24", "48"};
    private int timeIndex = 0;
    /**
     * Holds every row of the form; the order of its selectableItems fixes the selectedIndex values
     * that handleEvent and handleSelect test.
     */
    private TextList page;
    public ValueItem valueItem;

    /**
     * Key of the level to preselect; the constructor calls equals on it, so it must be non-null
     * whenever levels are enabled.
     */
    public static String currentLevelId;
    private ValueItem levelNameItem;
    /**
     * Static, so the fetched list is shared by all instances and only refetched while it is null
     * or empty.
     */
    public static Vector levelList;
    public int levelIndex = 0;
    int enabled = 1;

    /**
     * Time of the last accepted start action, used to ignore repeats within one second.
     */
    private long lastActionTime = 0;

    public GameSetupScreen() {
        title = "";
        state = 2;
        levelIndex = 0;
        // the level list is fetched until it has loaded, then kept
        if ((levelList == null || levelList.size() == 0) && AppMain.levelsEnabled) {
            levelList = AppMain.fetchLevels();
            System.out.println("++++++=======" + levelList.size());
        }
        page = new TextList();
        page.setBounds(innerX, innerY, innerWidth, innerHeight);
        page.focused = false;
        page.rowSpacing = 6;
        page.columnGap = 8;

        super.font = Theme.fontSmall;
        // Four fifths of the page width; for example a width of 200 gives 160, and the time value
        // item gets a quarter of that, 40.
        int itemH = (page.width << 2) / 5;

        MenuItem headerSpace = new MenuItem(0, "", super.font);
        page.addItem(headerSpace);
        page.addText("", 5876190, super.font);
        // Registers the text just added as selectable entry 0, the control that lowers the time.
        page.selectableItems.addElement(page.items.lastElement());

        //时间
        valueItem = new ValueItem(null, super.font, itemH >> 2);
        valueItem.text = timeOptions[timeIndex];
        // Added inline but never put in selectableItems, so the value is only displayed and gets
        // no index of its own.
        page.addInline(valueItem);


        page.addInlineText("", super.font);
        // Entry 1, the control that raises the time.
        page.selectableItems.addElement(page.items.lastElement());


        // Not registered as selectable, so it only separates the time row from the rows below.
        page.addText("", 0, super.font);

        if (AppMain.levelsEnabled) {
            MenuItem headerSpace2 = new MenuItem(0, "", super.font);
            page.addItem(headerSpace2);
            page.addText("", 5876190, super.font);
            // Entry 2, the control that moves to the previous level.
            page.selectableItems.addElement(page.items.lastElement());
            System.out.println("+++++++++++" + currentLevelId);
            // find index by ID
            for (int i = 0; i < levelList.size(); i++) {
                if (currentLevelId.equals(((RankRecord) GameSetupScreen.levelList.elementAt(i)).key)) {
                    levelIndex = i;
                }
            }
            String name = ((RankRecord) GameSetupScreen.levelList.elementAt(levelIndex)).title;
            int itemW = super.font.stringWidth(name);
            // The item width is taken from the starting level name's text width.
            levelNameItem = new ValueItem(null, super.font, itemW);
            levelNameItem.setWidth(super.font.stringWidth(name));
            levelNameItem.text = name;
            page.addInline(levelNameItem);

            page.addInlineText("", super.font);
            // Entry 3, the control that moves to the next level.
            page.selectableItems.addElement(page.items.lastElement());

        }


        MenuItem startButton = new MenuItem(5876190, "", page.font);
        page.addItem(startButton);
        // Start entry: index 4 with levels enabled, 2 without.
        page.selectableItems.addElement(page.items.lastElement());
        // 按钮占位符
        MenuItem backButton = new MenuItem(5876190, "", page.font);
        page.addInline(backButton);
        // Shifts the back button 10 px right of its inline position so it does not touch the start
        // button.
        backButton.x += 10;
        page.selectableItems.addElement(page.items.lastElement());
        // 将 page 添加此面板
        addItem(page);
        // Starts with entry 0 selected and the page focused, so the first key press acts on the
        // time row.
        page.select(0);
        page.focused = true;
    }

    public final void handleEvent(Object source, int action) {

        // The base class handles the event first; the index checks below then act on the page's
        // current selection.
        super.handleEvent(source, action);
        if (AppMain.levelsEnabled) {
            if (source == page) {
                // Each step returns only after a change; at a bound, such as timeIndex 0 on entry
                // 0, the event falls through and nothing happens.
                if (page.selectedIndex == 0) {

                    if (timeIndex - 1 >= 0) {
                        timeIndex--;
                        valueItem.text = timeOptions[timeIndex];
                        return;
                    }
                } else if (page.selectedIndex == 1) {
                    if (timeIndex + 1 <= timeOptions.length - 1) {
                        timeIndex++;
                        valueItem.text = timeOptions[timeIndex];
                        return;
                    }
                } else if (page.selectedIndex == 2) {
                    if (levelIndex - 1 >= 0) {

                        levelIndex--;
                        // The displayed name is refreshed from the RankRecord at the new index, so
                        // text and levelIndex stay in step.
                        levelNameItem.text = ((RankRecord) levelList.elementAt(levelIndex)).title;
                        return;
                    }
                } else if (page.selectedIndex == 3) {
                    if (levelIndex + 1 <= levelList.size() - 1) {
                        levelIndex++;
                        levelNameItem.text = ((RankRecord) levelList.elementAt(levelIndex)).title;
                        return;
                    }

                } else if (page.selectedIndex == 4) {
                    // Drops a start action within 1000 ms of the last accepted one; for example, a
                    // second press 400 ms later returns without loading again.
                    if (System.currentTimeMillis() - lastActionTime < 1000) return;
                    lastActionTime = System.currentTimeMillis();
                    AppMain.showLoading();

                    // Loading runs on its own thread after the loading indicator is shown, so this
                    // handler returns at once.
                    new IndexedLevelLoader(this).start();

                } else if (page.selectedIndex == 5) {
                    ((GameSettings) AppMain.settings).nextScreen = GameSetupScreen.selectedMode;
                }
            }
        } else {
            if (source == page) {
                if (page.selectedIndex == 0) {

                    if (timeIndex - 1 >= 0) {
                        timeIndex--;
                        valueItem.text = timeOptions[timeIndex];
                        return;
                    }
                } else if (page.selectedIndex == 1) {
                    if (timeIndex + 1 <= timeOptions.length - 1) {
                        timeIndex++;
                        valueItem.text = timeOptions[timeIndex];
                        return;
                    }
                } else if (page.selectedIndex == 2) {
                    // Same one-second guard as the level-enabled branch, because the start entry
                    // sits at index 2 here.
                    if (System.currentTimeMillis() - lastActionTime < 1000) return;
                    lastActionTime = System.currentTimeMillis();
                    AppMain.showLoading();

                    new LevelLoader(this).start();
                } else if (page.selectedIndex == 3) {
                    ((GameSettings) AppMain.settings).nextScreen = GameSetupScreen.selectedMode;
                }
            }
        }
    }

    public final void handleSelect() {

        super.handleSelect();
        // up (1) / down (6) moves the focus between the rows of the page
        if (page.selectedIndex <= 1 && InputState.keyCode == 6) {
            // From either time control, down jumps to entry 2: the level row when levels are on,
            // the start button when they are off.
            page.select(2);
        } else if (page.selectedIndex > 1 && page.selectedIndex <= 3 && InputState.keyCode == 1) {
            // Up from entries 2 or 3 returns to the time row in both layouts.
            page.select(0);
        } else if (AppMain.levelsEnabled && page.selectedIndex > 1 && page.selectedIndex <= 3 && InputState.keyCode == 6) {
            // Down from the level row reaches the start button only when levels exist; otherwise
            // entries 2 and 3 are already the bottom row.
            page.select(4);
        } else if (page.selectedIndex > 3 && page.selectedIndex <= 5 && InputState.keyCode == 1) {
            // Up from start or back goes to entry 2.
            page.select(2);
        }

        // The page gets the key after any jump above, so it acts on the newly selected entry.
        page.handleSelect();
    }


    public final void focusPrevious() {
        super.focusPrevious();
    }

    public final void activateFocused() {
        super.activateFocused();
    }

    public final void onBack() {
        ((GameSettings) AppMain.settings).nextScreen = GameSetupScreen.selectedMode;
    }

    /**
     * Builds a WaitPanel with empty button labels showing errorMsg and puts it in screenStack slot
     * 1.
     */
    static void showError(GameSetupScreen screen, String errorMsg) {

        DialogPanel waitPanel = new WaitPanel();
        waitPanel.okLabel = "";
        waitPanel.cancelLabel = "";
        waitPanel.showMessage(errorMsg);
        AppMain.screenStack[1] = waitPanel;
    }
}
