/*
 * Background job that fetches the current page of the screen's own challenges and removes both
 * lists from the LevelSelectScreen. It then adds a rebuilt, focused and activated right list and
 * hides the loading indicator.
 */
package unnamed;

final class ReloadRightThread extends Thread {
    private LevelSelectScreen screen;

    ReloadRightThread(LevelSelectScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        LevelSelectScreen.reloadRightData(screen);
        // 刷新页面
        screen.components.removeElement(screen.leftList);
        screen.components.removeElement(screen.rightList);
        screen.buildRightList();
        screen.addItem(screen.rightList);
        screen.rightList.focused = true;
        if (screen.leftList != null) screen.leftList.focused = false;

        screen.rightList.activate();
        AppMain.hideLoading();
    }
}
