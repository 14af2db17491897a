package unnamed;

import java.util.Vector;

public final class ResultPanel extends MenuPanel {
	private int pageSize;
	private int minRank;
	private int scrollOffset;
	private int visibleHeight;
	private ListView scrollArea;
	public static ActionData rankingData;
	private Vector rankRows; // 排行信息，一行一个

	public ResultPanel()  {

		this.minRank = 1;
		this.pageSize = 10;
		this.title = "\u64C2\u53F0\u6218\u51B5";
		this.state = 2;
		ResultPanel container =this;

		// rankingData must be set before construction; its name selects the ranking, loaded from
		// rank 1 with 10 rows.
		this.rankRows = AppMain.loadRanks(this.minRank, this.pageSize,
				rankingData.name);
		this.scrollOffset = AppMain.resultTotal;
		this.visibleHeight = AppMain.resultPageCount;
		// minRank is overwritten only after the load, so the load always starts at 1.
		this.minRank = this.visibleHeight;
		// Runs once: the body creates the menu, then the update part sizes it to the inner area
		// with circular navigation.
		for (container = this; 
		    this.scrollArea == null;
		    this.scrollArea.setWidth(container.innerWidth),
		    this.scrollArea.circular = true,
		    this.scrollArea.setBounds(container.innerX, container.innerY, container.innerWidth, container.innerHeight)) {
			 
			this.scrollArea = new NavigableMenu();
		}

		int count = container.rankRows.size();

		for (int i = 0; i < count; ++i) {
			RankEntry row = (RankEntry) container.rankRows.elementAt(i);
			TextAreaListItem rowItem;
			(rowItem = new TextAreaListItem()).width = container.scrollArea.width;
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
			container.scrollArea.addItem(rowItem);
			rowItem.attachBody(body);
		}

		// An empty ranking gets a placeholder item; otherwise rows are arranged using the saved
		// scroll state.
		if (container.rankRows.size() == 0) {
			container.scrollArea.addItem(DrawUtils.createEmptyRow(container.scrollArea.width, (byte) (container.width / 40)));
		} else {
			DrawUtils.addPager(container.scrollArea, container.width, container.scrollOffset, container.visibleHeight);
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
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 3;
	}

}
