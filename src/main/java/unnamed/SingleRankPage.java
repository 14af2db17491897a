/*
 * Paged ranking view for one key and period. loadRecords asks AppMain.loadRankPage for pageIndex
 * with 10 rows per page, copies AppMain.totalPages and currentPage, and sets pageIndex to the page
 * returned. buildList makes one row per entry with rank and name, formatted time and score.
 * Entries of other users also get a "发起挑战" option, and the list ends with either an empty row or a
 * pager. Pager buttons move pageIndex by one and run RankRefreshThread to reload and rebuild. The
 * option sets GameSetupScreen statics and nextScreen 32.
 */
package unnamed;

import java.util.Vector;

/**
 * Reads rankTitle, rankKey and rankPeriod as statics, so these must be set before construction.
 */
public final class SingleRankPage extends MenuPanel {
	/**
	 * Requested page, starting at 1; loadRecords replaces it with the page AppMain reports.
	 */
	private int pageIndex;
	private int pageSize;
	private int totalPages;
	private int currentPage;
	public static String rankTitle;
	public static String rankKey;
	public static String rankPeriod;
	public ListView list;
	private Vector rankRecords;

	public SingleRankPage() {
		this.pageIndex = 1;
		this.pageSize = 10;

		System.out.println("CM_Rank_Single_Page");
		state = 2;
		title = rankTitle;
		loadRecords();
		buildList();
		addItem(list);
		list.focused = true;
		list.select(0);
	}

	@SuppressWarnings("rawtypes")
	void buildList() {
		list = new NavigableMenu();
		list.setWidth(width);
		list.circular = true;
		list.setBounds(innerX, innerY, innerWidth, innerHeight);
		for (int i = 0, count = rankRecords.size(); i < count; ++i) {
			RankEntry rec = (RankEntry) rankRecords.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = list.width;
			TextList textArea = new TextList();
			textArea.rightPad = 5;
			textArea.lineSpacing = textArea.rowSpacing = 2;
			textArea.font = Theme.fontSmall;
			textArea.centered = false;
			item.attachBody(textArea);
			// The default name is written into the entry itself, so it stays through later
			// rebuilds.
			if (rec.name == null || rec.name.length() == 0) {
				rec.name = "游客";
			}
			textArea.addText(
					new StringBuffer(String.valueOf(rec.rank)).append(". ")
							.append(rec.name).toString(),
					0);
			System.out.println(rec.timeMillis);
			textArea.addText(DrawUtils.formatTime(rec.timeMillis), 0);
			textArea.addText(
					new StringBuffer("分数:")
							.append(rec.score).toString(),
							0);

			// Own entries get no selectable item, so handleEvent returns early for them.
			if (rec.userId.equals(AppMain.currentUser.userId) == false) {
				textArea.addText("发起挑战", 5876190);
				textArea.selectableItems.addElement(textArea.items.lastElement());
			}

			textArea.focused = false;
			textArea.select(0);
			item.attachBody(textArea);
			list.addItem(item);
			item.attachBody(textArea);
		}
		// The pager is added only when there are records; an empty page shows one empty row
		// instead.
		if (rankRecords.size() == 0) {
			list.addItem(
					DrawUtils.createEmptyRow(list.width,
					(byte) (width / 40)));
		} else {
			DrawUtils.addPager(list, width, totalPages,
					currentPage);
		}
	}

	private void reloadThenNext() {
		AppMain.showLoading();
		new RankRefreshThread(this).start();
	}

	/**
	 * The page returned becomes pageIndex, so the next step of the pager counts from the page that
	 * was actually loaded.
	 */
	void loadRecords() {
		@SuppressWarnings("rawtypes")
		Vector list = AppMain.loadRankPage(rankKey,
				rankPeriod, pageIndex,
				pageSize);
		totalPages = AppMain.totalPages;
		currentPage = AppMain.currentPage;
		rankRecords = list;
		this.pageIndex = currentPage;
	}

	public final void handleSelect() {
		super.handleSelect();
		list.focused = true;
		list.handleSelect();
	}

	@SuppressWarnings("rawtypes")
	public final void handleEvent(Object target, int msg) {
		super.handleEvent(target, msg);
		if (target == list) {
			MenuItem selected = list.getSelected();
			// Case 0 treats the selected row as a rank entry, case 1 as the pager.
			switch (selected.kind) {
				case 0:
					TextAreaListItem rowItem = (TextAreaListItem) list
							.getSelected();
					if (rowItem.body.selectableItems.size() == 0) {
						return;
					}

					// Index 0 is the challenge option, the only selectable item in an entry row.
					if (rowItem.body.selectedIndex == 0) {
						// list.selectedIndex indexes rankRecords directly, because entry rows are
						// added in order before the pager.
						RankEntry entry = (RankEntry) rankRecords
								.elementAt(list.selectedIndex);
						GameSetupScreen.selectedMode = 11;
						GameSetupScreen.opponentId = entry.userId;
						GameSetupScreen.currentLevelId = rankKey;
						((GameSettings) AppMain.settings).nextScreen = 32;
					}
					break;
				case 1:
					if (selected instanceof TextAreaListItem) {
						TextAreaListItem pager = (TextAreaListItem) selected;
						MenuItem button = (MenuItem) pager.body.selectableItems.elementAt(pager.body.selectedIndex);
						// Any button other than "上一页" increments pageIndex.
						if (button.text.equals("上一页")) {
							--this.pageIndex;
							reloadThenNext();
						} else {
							++this.pageIndex;
							reloadThenNext();
						}
					}
					break;
			}

		}
	}

	public final void activateFocused() {
		super.activateFocused();
	}

	public final void focusPrevious() {
		super.focusPrevious();
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 1;
	}
}
