/*
 * Reloads a SingleRankPage in the background: it fetches the current page of records, swaps in a
 * rebuilt list, focuses and refreshes it, then hides loading.
 */
package unnamed;

final class RankRefreshThread extends Thread {
	private SingleRankPage owner;

	RankRefreshThread(SingleRankPage owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.loadRecords();
		this.owner.components.removeElement(this.owner.list);
		this.owner.buildList();
		this.owner.addItem(this.owner.list);
		this.owner.list.focused = true;
		this.owner.list.refresh();

		AppMain.hideLoading();
	}
}
