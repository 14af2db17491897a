/*
 * Settings page with one row per permission record, each holding a wrapped label and the two
 * options "允许" and "拒绝". buildList makes only the option opposite the stored value selectable and
 * greys out the current one. Picking that option saves the new value with AppMain.savePermission.
 * It then starts a SettingsRefreshThread, which reloads the records and rebuilds the list while
 * loading is shown.
 */
package unnamed;

import java.util.Vector;

public final class PermissionSettingsPage extends MenuPanel {
	/**
	 * Initialized right after the superclass constructor, so it holds the inherited innerY as it
	 * was then; buildList uses it to set the list height.
	 */
	private int initialInnerY = super.innerY;
	ListView list;
	private TextList currentItem;
	Vector records;
	private MenuItemData selectedRecord = null;

	public PermissionSettingsPage() {
		title = "个人设置";
		state = 2;

		this.records = AppMain.loadPermissions();
		buildList();
		addItem(list);
		list.focused = true;
		list.refresh();
	}

	void buildList() {
		list = new NavigableMenu();
		list.setWidth(width);
		list.circular = true;
		// Height is innerHeight + 25 - initialInnerY; for example, innerHeight 200 and innerY 30
		// give 195.
		list.setBounds(super.innerX, this.innerY, super.innerWidth,
				super.innerHeight + 25 - this.initialInnerY);
		for (int i = 0; i < records.size(); ++i) {
			MenuItemData record = (MenuItemData) records.elementAt(i);
			TextAreaListItem area = new TextAreaListItem();
			area.width = list.width;
			area.y = this.y;
			area.font = Theme.fontSmall;

			this.currentItem = new TextList();
			currentItem.leftPad = 2;
			currentItem.rightPad = (byte) (width / 60);
			currentItem.lineSpacing = currentItem.rowSpacing = 2;
			currentItem.font = Theme.fontSmall;
			currentItem.centered = false;
			currentItem.focused = false;
			currentItem.select(0);
			// Wrap width takes away both pads plus the row's bottomGap and inset: a width of 240
			// gives rightPad 4 and 240 - 2 - 4 - 4 - 9 = 221.
			DrawUtils.wrapText(currentItem, record.label, area.width
					- this.currentItem.leftPad - this.currentItem.rightPad
					- area.bottomGap - area.inset, 0);

			MenuItem allowOption;
			(allowOption = new MenuItem(0x59A9DE, "允许", Theme.fontSmall)).x = currentItem.leftPad;
			currentItem.addItem(allowOption);

			MenuItem denyOption = new MenuItem(0x59A9DE, "拒绝", Theme.fontSmall);
			currentItem.addInline(denyOption);
			// The shift is applied after addInline, so it adds 20 to whatever x addInline gave.
			denyOption.x += 20;

			// Only the option that would change the value becomes selectable; a value other than
			// "1" or "0" leaves neither option selectable.
			if (record.value.equals("1")) {
				currentItem.selectableItems.addElement(denyOption);
				allowOption.color = 0xADADAD;
			} else if (record.value.equals("0")) {
				currentItem.selectableItems.addElement(allowOption);
				denyOption.color = 0xADADAD;
			}

			area.attachBody(currentItem);
			list.addItem(area);
		}
	}

	private void reload() {
		AppMain.showLoading();
		new SettingsRefreshThread(this).start();
	}

	public final void handleSelect() {
		super.handleSelect();
		if (list.focused == true)
			list.handleSelect();
	}

	public final void handleEvent(Object target, int msg) {
		super.handleEvent(target, msg);
		if (target == list) {
			TextAreaListItem rowItem = (TextAreaListItem) list.getSelected();
			// list.selectedIndex also indexes records, because buildList adds one row per record
			// in the same order.
			this.selectedRecord = (MenuItemData) records
					.elementAt(list.selectedIndex);
			if (rowItem.body.selectedIndex == -1) {
				return;
			}
			MenuItem action = (MenuItem) rowItem.body.selectableItems
					.elementAt(rowItem.body.selectedIndex);

			// Matching is by option text, so these labels must match the ones buildList creates.
			if ("允许".equals(action.text)) {
				AppMain.savePermission(this.selectedRecord.key, "1");
				reload();
			} else if ("拒绝".equals(action.text)) {
				AppMain.savePermission(this.selectedRecord.key, "0");
				reload();
			}
		}
	}

	public final void onBack() {
		((GameSettings) AppMain.settings).nextScreen = 0;
	}
}
