/*
 * Background job for a MainPage: clears pendingItem, refetches the right-hand data and replaces
 * whichever list was showing with a rebuilt right list. It then focuses and activates that list
 * and hides the loading indicator.
 */
package unnamed;

final class ReloadPanelThread extends Thread {
    private MainPage page;

    ReloadPanelThread(MainPage mainPage) {
        this.page = mainPage;
    }

    public final void run() {
        page.pendingItem = null;
        MainPage.reloadRightData(page);

        // 刷新页面
        page.components.removeElement(page.leftList);
        page.components.removeElement(page.rightList);
        MainPage.rebuildRightList(page);
        page.addItem(page.rightList);
        if (page.leftList != null) page.leftList.focused = false;
        page.rightList.focused = true;
        page.rightList.activate();
        AppMain.hideLoading();
    }
}
