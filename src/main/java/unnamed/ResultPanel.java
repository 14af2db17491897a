package unnamed;

import java.util.Vector;

public final class ResultPanel extends MenuPanel {
	private int pageSize;
	private int pageIndex;
	private int totalPages;
	private int currentPage;
	private ListView scrollArea;
	public static ActionData rankingData;
	/** The page the next ResultPanel loads; its pager row sets it, a new panel resets it to 1. */
	private static int nextPage = 1;
	private Vector rankRows; // 排行信息，一行一个

	public ResultPanel()  {

		this.pageIndex = nextPage;
		this.pageSize = 10;
		this.title = "\u64C2\u53F0\u6218\u51B5";
		this.state = 2;

		// rankingData must be set before construction; its name selects the ranking, loaded from
		// pageIndex with 10 rows.
		this.rankRows = AppMain.loadRanks(this.pageIndex, this.pageSize,
				rankingData.name);
		nextPage = 1;
		this.totalPages = AppMain.totalPages;
		this.currentPage = AppMain.currentPage;
		// After the load pageIndex holds the page the server served.
		this.pageIndex = this.currentPage;
		// Runs once: the body creates the menu, then the update part sizes it to the inner area
		// with circular navigation.
		for (; 
		    this.scrollArea == null;
		    this.scrollArea.setWidth(this.innerWidth),
		    this.scrollArea.circular = true,
		    this.scrollArea.setBounds(this.innerX, this.innerY, this.innerWidth, this.innerHeight)) {
			 
			this.scrollArea = new NavigableMenu();
		}

		int count = this.rankRows.size();

		for (int i = 0; i < count; ++i) {
			RankEntry row = (RankEntry) this.rankRows.elementAt(i);
			TextAreaListItem rowItem;
			(rowItem = new TextAreaListItem()).width = this.scrollArea.width;
			TextList body;
			(body = new TextList()).lineSpacing = 5;
			body.leftPad = 2;
			body.rowSpacing = 2;
			body.font = Theme.fontSmall;
			body.scrollable = false;
			rowItem.attachBody(body);
			body.addText(row.rank + ". " + row.name, 0);
			body.addText("\u5206\u6570:" + row.score, 0);
			body.focused = false;
			body.select(0);
			rowItem.attachBody(body);
			this.scrollArea.addItem(rowItem);
			rowItem.attachBody(body);
		}

		// An empty ranking gets a placeholder item; otherwise the pager row is built from the page
		// counts the load reported.
		if (this.rankRows.size() == 0) {
			this.scrollArea.addItem(DrawUtils.createEmptyRow(this.scrollArea.width, (byte) (this.width / 40)));
		} else {
			DrawUtils.addPager(this.scrollArea, this.width, this.totalPages, this.currentPage);
		}

		this.addItem(this.scrollArea);
		this.scrollArea.focused = true;
		this.scrollArea.refresh();
	}

	public final void handleSelect() {
		super.handleSelect();
		if (this.scrollArea.focused) {

			this.scrollArea.handleSelect();
		}
	}

	public final void handleEvent(Object source, int eventType) {

		super.handleEvent(source, eventType);
		MenuItem row = this.scrollArea.getSelected();
		// The pager row reopens the panel on the page before or after the one shown.
		if (source == this.scrollArea && row.kind == 1) {
			nextPage = this.pageIndex + (((TextAreaListItem) row).body.getSelected().text.equals("\u4E0A\u4E00\u9875") ? -1 : 1);
			((GameSettings) AppMain.settings).nextScreen = 112;
		}
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 3;
	}

}
