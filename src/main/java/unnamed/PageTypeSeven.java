package unnamed;

/**
 * "逛逛" page (id 7, also the start page AppStartThread builds). No data call exists for it, so
 * its list holds only the empty row.
 */
public final class PageTypeSeven extends MenuPanel {
	private ListView list;

	public PageTypeSeven() {
		title = "逛逛";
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
