/*
 * Shows a title, a user name and rank row, a two-entry option row, and one of two paged challenge
 * lists. The left list comes from fetchChallenges and the right list from fetchOwnChallenges. Only
 * one list sits in components at a time: choosing an option entry removes both and rebuilds the
 * chosen one from cached data. Paging, and the first load of the right list, go through
 * ReloadLeftThread or ReloadRightThread, which refetch, rebuild and hide the loading indicator.
 * Focus moves from title to option row to list on key code 6 and back on key code 1, tracked by
 * each component's focused flag. Each list row has a TextList of buttons whose selected index
 * chooses the action in handleEvent.
 */
package unnamed;

import java.util.Vector;

public final class LevelSelectScreen extends MenuPanel {

    /**
     * Requested page number; after each fetch it is overwritten with AppMain.currentPage, so a
     * request outside the range becomes the page actually returned.
     */
    private int leftPage = 1;
    private int leftPageSize = 10;
    /**
     * Page count and current page passed to DrawUtils.addPager when the left list is built.
     */
    private int leftTotal;
    private int leftCurrentPage;
    private int rightPage = 1;
    private int rightPageSize = 10;
    private int rightTotal;
    private int rightCurrentPage;
    /**
     * ActionData entries of the shown left page; leftList.selectedIndex is used directly as an
     * index here, so list rows and this vector must be rebuilt together.
     */
    private Vector leftItems;
    private Vector rightItems;
    private String userName = "";
    private String userRank = "";
    public ListView leftList;
    /**
     * Stays null until the right entry of the option row is first chosen.
     */
    public ListView rightList;

    private MenuButton titleLabel;
    private ListView optionsMenu;
    /**
     * Running y position as the header rows are laid out; it ends as the top edge of both lists.
     */
    private int contentY;

    public LevelSelectScreen() {
        title = "";
        state = 2;
        String[] userInfo = AppMain.getUserInfo();
        // getUserInfo must return at least four entries; entries 2 and 3 are shown as name and
        // rank.
        this.userName = userInfo[2];
        this.userRank = userInfo[3];
        // Fetched before buildLeftList, which reads leftItems and the page counts.
        loadLeftPage();
        super.font = Theme.fontSmall;
        this.contentY = this.innerY + 2;
        titleLabel = new MenuButton("", Theme.fontMedium, Theme.fontMedium.stringWidth(""));
        this.titleLabel.style = 1;
        // Centres the title: for example, innerWidth 220 and a title width of 60 give x = innerX +
        // 80.
        this.titleLabel.x = this.innerX + (this.innerWidth - this.titleLabel.width) / 2;
        this.titleLabel.y = this.contentY;
        this.titleLabel.height = 21;
        this.titleLabel.focused = false;
        this.addItem(this.titleLabel);
        contentY += this.titleLabel.height;
        contentY += 2;
        MenuItem userNameLabel;
        (userNameLabel = new MenuItem(0, "" + this.userName, super.font)).x = this.innerX + 6;
        userNameLabel.y = this.contentY;
        MenuItem userRankLabel;
        (userRankLabel = new MenuItem(0, "" + this.userRank, super.font)).x = this.innerX + this.innerWidth - userRankLabel.width - 6;
        userRankLabel.y = this.contentY;
        this.addItem(userNameLabel);
        this.addItem(userRankLabel);
        contentY += userNameLabel.height;
        contentY += 2;
        // Option row 25 px high at contentY; entry 0 selects the left list and entry 1 the right
        // list in handleEvent.
        optionsMenu = addOptionRow("", "", this.innerX, contentY, this.innerWidth, 25, 6);
        optionsMenu.focused = true;
        this.optionsMenu.activate();
        contentY += 25;
        // Only the left list is built now, so the screen opens on the first page of
        // fetchChallenges.
        buildLeftList();
        addItem(leftList);
        // After construction the option row is the only focused component, so the first keys go to
        // it.
        this.titleLabel.focused = false;
        leftList.focused = false;
    }

    private void loadLeftPage() {
        leftItems = AppMain.fetchChallenges(leftPage, leftPageSize);
        // Paging counts are copied from AppMain's shared fields straight after the fetch;
        // reloadRightData reads the same fields for the other list.
        leftTotal = AppMain.totalPages;
        leftCurrentPage = AppMain.currentPage;
        leftPage = leftCurrentPage;
    }

    public final void handleSelect() {
        // Focus is checked in a fixed order: title, option row, left list, right list. Each branch
        // returns, so one component handles a key.
        super.handleSelect();
        if (titleLabel.focused) {
            switch (InputState.keyCode) {
                case 8:
                    titleLabel.handleSelect();
                    break;

                // Down from the title hands focus to the option row.
                case 6:
                    titleLabel.focused = false;
                    optionsMenu.focused = true;
                    break;
            }
            return;
        }
        if (optionsMenu.focused) {
            // The option row sees the key first, so moving between its entries happens before the
            // up/down checks below.
            optionsMenu.handleSelect();
            switch (InputState.keyCode) {
                case 1:
                    titleLabel.focused = true;
                    optionsMenu.focused = false;
                    return;

                case 6:
                    // Down enters the list that matches the selected entry: 0 the left list, 1 the
                    // right list.
                    if (optionsMenu.selectedIndex == 0) {
                        titleLabel.focused = false;
                        optionsMenu.focused = false;
                        leftList.focused = true;
                        leftList.activate();
                        return;
                    }
                    if (optionsMenu.selectedIndex == 1) {
                        titleLabel.focused = false;
                        optionsMenu.focused = false;
                        rightList.focused = true;
                        rightList.activate();
                        break;
                    }
                    return;
            }
            return;
        }
        if (leftList != null && leftList.focused) {
            // Up from the first row, or from an empty list, returns focus to the option row.
            if (InputState.keyCode == 1 && (leftList.selectedIndex == 0 || leftList.items.size() == 0)) {
                optionsMenu.focused = true;
                leftList.focused = false;
                ((TextAreaListItem) (leftList.getSelected())).body.focused = false;
                // Clearing the selection to -1 leaves no row highlighted until the list is entered
                // again.
                leftList.selectedIndex = -1;
                leftList.deactivate();
                return;
            } else {
                leftList.handleSelect();
                return;
            }
        }
        if (rightList != null && rightList.focused) {
            if (InputState.keyCode == 1 && (rightList.selectedIndex == 0 || rightList.items.size() == 0)) {
                optionsMenu.focused = true;
                rightList.focused = false;
                ((TextAreaListItem) (rightList.getSelected())).body.focused = false;
                rightList.selectedIndex = -1;
                rightList.deactivate();
                return;
            }
            rightList.handleSelect();
        }
    }

    public final void handleEvent(Object sender, int eventType) {
        super.handleEvent(sender, eventType);
        if (sender == titleLabel) {
            ((GameSettings) AppMain.settings).nextScreen = 1;
            return;
        }
        if (sender == optionsMenu) {
            if (optionsMenu.selectedIndex == 0) {
                // Entry 0 rebuilds the left list from the cached leftItems without refetching, and
                // leaves the option row focused.
                components.removeElement(rightList);
                components.removeElement(leftList);
                buildLeftList();
                components.addElement(leftList);
                leftList.focused = false;
                if (rightList != null) {
                    rightList.focused = false;
                    return;
                }
            } else if (optionsMenu.selectedIndex == 1 ) {
                // The right list's first showing needs a fetch, so it goes through
                // ReloadRightThread; later selections rebuild from the cached rightItems.
                if (rightList == null) {
                    AppMain.showLoading();
                    (new ReloadRightThread(this)).start();
                    return;
                }
                components.removeElement(leftList);
                components.removeElement(rightList);
                buildRightList();
                components.addElement(rightList);
                if (leftList != null)
                    leftList.focused = false;
                rightList.focused = false;
                // Selecting -1 leaves no row chosen until the user moves down into the list.
                rightList.select(-1);
                return;
            }
            return;
        }
        // Events not from the left list are handled here only if they come from the right list;
        // others are ignored.
        if (sender != leftList) {
            if (sender == rightList) {
                MenuItem rightSelected;
                // kind 0 rows are challenge rows built in buildRightList; kind 1 is the paging
                // row, whose selected button chooses the direction.
                switch ((rightSelected = rightList.getSelected()).kind) {
                    case 0:
                        rightList.getSelected();
                        ActionData challenge;
                        // The list index is used directly on rightItems; only level 5 challenges
                        // open screen 112 with this entry as ResultPanel.rankingData.
                        if ((challenge = (ActionData) rightItems.elementAt(rightList.selectedIndex)).level == 5) {
                            ResultPanel.rankingData = challenge;
                            ((GameSettings) AppMain.settings).nextScreen = 112;
                            return;
                        }
                        break;

                    case 1:
                        TextAreaListItem pager;
                        // An empty text on the selected pager button steps back a page and any
                        // other text steps forward; the reload thread then refetches and rebuilds
                        // the list.
                        if (((MenuItem) (pager = (TextAreaListItem) rightSelected).body.selectableItems.elementAt(pager.body.selectedIndex)).text.equals("")) {
                            System.out.println("");
                            rightPage--;
                            reloadRightList();
                            return;
                        }
                        System.out.println("...nextPage");
                        rightPage++;
                        reloadRightList();
                        break;
                }
            }
            return;
        }
        MenuItem leftSelected;

        switch ((leftSelected = leftList.getSelected()).kind) {
            case 0:
                TextAreaListItem listItem = (TextAreaListItem) leftList.getSelected();
                ActionData challenge = (ActionData) leftItems.elementAt(leftList.selectedIndex);
                // Button 0 of a level 5 or level 0 row starts the game: challengeId gets the name,
                // openGame runs, levelId gets the text, then startLevel is called.
                if (listItem.body.selectedIndex == 0) {
                    if (challenge.level == 5) {
                        AppMain.challengeId = challenge.name;
                        AppMain.openGame();
                        AppMain.levelId = challenge.text;
                        System.out.println("....................levelId:" + AppMain.levelId);
                        AppMain.gameCanvas.startLevel();
                    } else if (challenge.level == 0) {
                        AppMain.challengeId = challenge.name;
                        AppMain.openGame();
                        AppMain.levelId = challenge.text;
                        System.out.println("....................levelId:" + AppMain.levelId);
                        AppMain.gameCanvas.startLevel();
                    }
                    return;
                }
                // Button 1 opens the ranking screen for level 5 rows and deletes the challenge for
                // level 0 rows.
                if (listItem.body.selectedIndex == 1) {
                    System.out.println("");
                    if (challenge.level == 5) {
                        System.out.println("this is  challengerType55555555555555555");
                        ResultPanel.rankingData = challenge;
                        ((GameSettings) AppMain.settings).nextScreen = 112;
                        return;
                    }
                    if (challenge.level == 0) {
                        AppMain.deleteChallenge(challenge.name);
                        // Removing the entry locally keeps leftItems aligned with the list, which
                        // is rebuilt below.
                        leftItems.removeElementAt(leftList.selectedIndex);
                        // If the page is now empty, it steps back one page (never below 1) and
                        // refetches. For example, deleting the only entry on page 3 loads page 2.
                        if (leftItems.size() == 0) {
                            if (leftPage > 1) {
                                leftPage--;
                            }
                            loadLeftPage();
                            components.removeElement(leftList);
                            buildLeftList();
                            addItem(leftList);
                            leftList.select(0);
                            leftList.focused = true;
                            return;
                        }
                        // Otherwise the list is rebuilt from the trimmed vector and keeps the same
                        // index, so the row that moved up into the deleted slot is selected.
                        int index = leftList.selectedIndex;
                        components.removeElement(leftList);
                        buildLeftList();
                        addItem(leftList);
                        leftList.selectedIndex = index;
                        leftList.activate();
                    }
                    return;
                }
                return;

            case 1:
                TextAreaListItem pager;
                // Same paging rule as the right list, but through ReloadLeftThread.
                if (((MenuItem) (pager = (TextAreaListItem) leftSelected).body.selectableItems.elementAt(pager.body.selectedIndex)).text.equals("")) {
                    System.out.println("");
                    leftPage--;
                    reloadLeftList();

                } else {
                    System.out.println("...nextPage");
                    leftPage++;
                    reloadLeftList();

                }
                return;

        }
    }

    public final void buildLeftList() {
        // A new menu is built on every call, so callers must remove the old leftList from
        // components and add this one.
        leftList = new NavigableMenu();
        leftList.setWidth(innerWidth);
        leftList.scrollable = true;
        leftList.focused = false;
        leftList.listener = this;
        for (int i = 0; i < leftItems.size(); i++) {
            ActionData challenge;
            challenge = (ActionData) leftItems.elementAt(i);
            TextAreaListItem listItem;
            (listItem = new TextAreaListItem()).width = leftList.width;
            TextList textComp;
            (textComp = new TextList()).leftPad = 5;
            textComp.lineSpacing = 2;
            textComp.rowSpacing = 2;
            textComp.font = Theme.fontSmall;
            textComp.bordered = false;
            listItem.attachBody(textComp);
            // The challenge summary is wrapped into the row body before the buttons, so the
            // buttons sit below the text.
            DrawUtils.wrapText(textComp, challenge.summary, textComp.width, 0);
            System.out.println("challenge.challengerUid" + challenge.path);
            System.out.println("AppMain.user.UID" + AppMain.currentUser.userId);
            // Level 5 and level 0 rows each get two buttons, registered as selectable 0 and 1 to
            // match handleEvent; rows of other levels get no buttons.
            switch (challenge.level) {
                case 5:
                    MenuItem deleteButton = new MenuItem(5876190, "", textComp.font);
                    MenuItem spectateButton = new MenuItem(5876190, "", textComp.font);
                    textComp.addItem(deleteButton);
                    deleteButton.x += 6;
                    textComp.addInline(spectateButton);
                    spectateButton.x += 10;
                    textComp.selectableItems.addElement(deleteButton);
                    textComp.selectableItems.addElement(spectateButton);
                    break;

                case 0:
                    MenuItem spectateButton2;
                    MenuItem deleteButton2;
                    if (challenge.path.equals(AppMain.currentUser.userId)) {
                        deleteButton2 = new MenuItem(5876190, "", textComp.font);
                        spectateButton2 = new MenuItem(5876190, "", textComp.font);
                    } else {
                        deleteButton2 = new MenuItem(5876190, "", textComp.font);
                        spectateButton2 = new MenuItem(5876190, "", textComp.font);
                    }
                    textComp.addItem(deleteButton2);
                    deleteButton2.x += 6;
                    textComp.addInline(spectateButton2);
                    spectateButton2.x += 10;
                    textComp.selectableItems.addElement(deleteButton2);
                    textComp.selectableItems.addElement(spectateButton2);
                    break;
            }
            textComp.focused = false;
            // Preselects the row's first button so activating a row acts on button 0 by default.
            textComp.select(0);
            listItem.attachBody(textComp);
            leftList.addItem(listItem);
            listItem.attachBody(textComp);
        }
        if (leftItems.size() == 0) {
            // An empty page gets one placeholder row whose size is width / 40 cast to byte, for
            // example 6 for a width of 240; a filled page gets the pager row instead.
            leftList.addItem(DrawUtils.createEmptyRow(leftList.width, (byte) (this.width / 40)));
        } else {
            DrawUtils.addPager(leftList, this.width, leftTotal, leftCurrentPage);
        }
        // The list fills from contentY to 25 px below innerHeight; for example, innerHeight 260
        // and contentY 80 give a height of 205.
        leftList.setBounds(innerX, contentY, innerWidth, innerHeight + 25 - contentY);
        leftList.focused = false;
    }

    public final void buildRightList() {
        rightList = new NavigableMenu();
        rightList.setWidth(innerWidth);
        rightList.scrollable = true;
        rightList.focused = false;
        rightList.listener = this;
        // Same layout as the left list, but only level 5 rows get a button, a single one at
        // selectable index 0.
        for (int i = 0; i < rightItems.size(); i++) {
            ActionData challenge;
            challenge = (ActionData) rightItems.elementAt(i);
            TextAreaListItem listItem;
            (listItem = new TextAreaListItem()).width = leftList.width;
            TextList textComp;
            (textComp = new TextList()).leftPad = 5;
            textComp.lineSpacing = 2;
            textComp.rowSpacing = 2;
            textComp.font = Theme.fontSmall;
            textComp.bordered = false;
            listItem.attachBody(textComp);
            DrawUtils.wrapText(textComp, challenge.summary, textComp.width, 0);
            switch (challenge.level) {
                case 5:
                    MenuItem spectateButton;
                    (spectateButton = new MenuItem(5876190, "", textComp.font)).x += 6;
                    textComp.addItem(spectateButton);
                    textComp.selectableItems.addElement(spectateButton);
                    break;
            }
            textComp.focused = false;
            textComp.select(0);
            listItem.attachBody(textComp);
            rightList.addItem(listItem);
            listItem.attachBody(textComp);
            rightList.listener = this;
        }
        if (rightItems.size() == 0) {
            rightList.addItem(DrawUtils.createEmptyRow(rightList.width, (byte) (this.width / 40)));
        } else {
            DrawUtils.addPager(rightList, this.width, rightTotal, rightCurrentPage);
        }
        // Same bounds as the left list, so switching entries swaps lists in place.
        rightList.setBounds(innerX, contentY, innerWidth, innerHeight + 25 - contentY);
        rightList.focused = false;
    }

    private void reloadLeftList() {
        // The loading indicator is shown here and hidden by the thread once the rebuild is done.
        AppMain.showLoading();
        (new ReloadLeftThread(this)).start();
    }

    private void reloadRightList() {
        AppMain.showLoading();
        (new ReloadRightThread(this)).start();
    }

    /**
     * Back always returns to screen 0.
     */
    public final void onBack() {
        ((GameSettings) AppMain.settings).nextScreen = 0;
    }

    /**
     * Static hooks let the reload threads refresh a screen's data and paging fields.
     */
    static void reloadLeftData(LevelSelectScreen screen) {
        screen.loadLeftPage();
    }

    static void reloadRightData(LevelSelectScreen screen) {
        screen.rightItems = AppMain.fetchOwnChallenges(screen.rightPage, screen.rightPageSize);
        screen.rightTotal = AppMain.totalPages;
        screen.rightCurrentPage = AppMain.currentPage;
        // Like leftPage, rightPage is replaced by the page AppMain reports after the fetch.
        screen.rightPage = screen.rightCurrentPage;
    }
}
