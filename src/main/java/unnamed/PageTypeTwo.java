package unnamed;

/**
 * "成就" page (id 2). No data call exists for it, so its list holds only the empty row.
 */
public final class PageTypeTwo extends MenuPanel {
	private ListView list;

	public PageTypeTwo() {
		title = "成就";
		state = 2;
		list = new NavigableMenu();
		list.font = Theme.fontSmall;
		list.setWidth(innerWidth);
		list.setBounds(innerX, innerY, innerWidth, innerHeight);
		list.addItem(DrawUtils.createEmptyRow(innerWidth, (byte) (width / 40)));
		addItem(list);
		list.activate();
	}

	public final void handleSelect() {
		super.handleSelect();
		list.handleSelect();
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 0;
	}
}
