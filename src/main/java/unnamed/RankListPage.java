/*
 * Ranking menu in levels over the static rankRecords vector. The constructor calls
 * AppMain.loadRanking and retries once if it throws, then shows the records whose parentKey is
 * "-1". Choosing a row that has children replaces the list with those children. A row with no
 * children sets ConfirmPage statics when its key is "0", or SingleRankPage statics otherwise, and
 * sets nextScreen to 12 or 11. If rankRecords is null, no list is built and handleSelect stops
 * after the superclass.
 */
package unnamed;

import java.util.Vector;

public final class RankListPage extends MenuPanel {
    private ListView list;
    /**
     * Static, so it outlasts each page; when it is null the page stays empty.
     */
    public static Vector rankRecords;
    /**
     * Records at the current level; each drill-down replaces it, and this page never goes back up
     * to the top level.
     */
    private Vector visibleRecords;

    public RankListPage() {
        title = "排行";
        state = 2;
        try {
            AppMain.loadRanking();
        } catch (Exception ex1) {
            try {
                AppMain.loadRanking();
            } catch (Exception ex2) {
                // A second failure is only printed, and the constructor goes on with whatever
                // rankRecords holds.
                ex2.printStackTrace();
            }
        }
        if (RankListPage.rankRecords != null) this.visibleRecords = RankListPage.filterByKey("-1");
        if (RankListPage.rankRecords != null) {
            buildList();
            addItem(list);
            list.focused = true;
            list.select(0);
        }
    }

    private void buildList() {
        list = new NavigableMenu();
        list.setWidth(width);
        list.circular = false;
        list.setBounds(innerX, innerY, innerWidth, innerHeight);
        // Each row body gets one title line, made its only selectable item, so selectedIndex 0
        // means the title was chosen.
        for (int i = 0, count = visibleRecords.size(); i < count; ++i) {
            RankRecord rec = (RankRecord) visibleRecords.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();
            item.width = list.width;
            TextList textArea = new TextList();
            textArea.leftPad = 10;
            textArea.rightPad = (byte) (width / 40);
            textArea.lineSpacing = textArea.rowSpacing = 3;
            textArea.font = Theme.fontLarge;
            textArea.centered = false;
            item.attachBody(textArea);
            MenuItem title = textArea.addText(rec.title, 5876190);
            title.font = Theme.fontLarge;
            textArea.selectableItems.addElement(textArea.items.lastElement());
            item.attachBody(textArea);
            list.addItem(item);
            item.attachBody(textArea);
        }
    }

    /**
     * Keeps, in source order, the records whose parentKey equals key; returns an empty vector when
     * none match, and needs rankRecords to be non-null.
     */
    private static Vector filterByKey(String key) {
        Vector out = new Vector();
        for (int i = 0, count = RankListPage.rankRecords.size(); i < count; ++i) {
            RankRecord rec;
            if ((rec = (RankRecord) RankListPage.rankRecords.elementAt(i)).parentKey.equals(key)) out.addElement(rec);
        }
        return out;
    }

    public final void handleSelect() {
        super.handleSelect();
        // list exists only when rankRecords was non-null at construction.
        if (RankListPage.rankRecords == null) return;
        list.handleSelect();
    }

    public final void handleEvent(Object sender, int eventId) {
        super.handleEvent(sender, eventId);
        if (sender != list) return;
        final MenuItem selected = list.getSelected();
        if (!(selected instanceof TextAreaListItem)) return;
        final TextAreaListItem rowItem = (TextAreaListItem) selected;
        if (rowItem.body.selectedIndex != 0) return;
        // list.selectedIndex indexes visibleRecords, because buildList adds rows in the same
        // order.
        final RankRecord currentRec = (RankRecord) visibleRecords.elementAt(list.selectedIndex);
        final Vector filtered = RankListPage.filterByKey(currentRec.key);
        // No children means a leaf: for example, key "5" with no children sets
        // SingleRankPage.rankKey to "5" and nextScreen to 11.
        if (filtered.size() == 0) {
            if (currentRec.key.equals("0")) {
                ConfirmPage.confirmTitle = currentRec.title;
                ConfirmPage.confirmNote = null;
                ConfirmPage.confirmKey = currentRec.key;
                ((GameSettings) AppMain.settings).nextScreen = 12;
            } else {
                SingleRankPage.rankKey = currentRec.key;
                SingleRankPage.rankPeriod = currentRec.period;
                SingleRankPage.rankTitle = currentRec.title;
                ((GameSettings) AppMain.settings).nextScreen = 11;
            }
        } else {
            // Drill-down: the old list is removed, rebuilt from the children, focused, and added
            // back.
            visibleRecords = filtered;
            components.removeElement(list);
            buildList();
            list.focused = true;
            list.refresh();
            addItem(list);
        }
    }

    public final void onBack() {
        ((GameSettings) AppMain.settings).nextScreen = 0;
    }
}
