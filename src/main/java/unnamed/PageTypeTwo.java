package unnamed;

/**
 * "成就" page (id 2), and the base of the other pages with no data call: a title and a list
 * that holds only the empty row.
 */
public class PageTypeTwo extends MenuPanel {
	private ListView list;

	public PageTypeTwo() {
		this("成就");
	}

	PageTypeTwo(String title) {
		this.title = title;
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

	public void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 0;
	}
}
