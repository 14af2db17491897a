/*
 * Background job that refetches the current left page for a LevelSelectScreen and removes both
 * lists. It then adds a freshly built left list, focuses and activates it, and hides the loading
 * indicator.
 */
package unnamed;

final class ReloadLeftThread extends Thread {
    private LevelSelectScreen screen;

    ReloadLeftThread(LevelSelectScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        LevelSelectScreen.reloadLeftData(screen);
        screen.components.removeElement(screen.leftList);

        screen.components.removeElement(screen.rightList);
        screen.buildLeftList();


        screen.addItem(screen.leftList);

        screen.leftList.focused = true;
        if (screen.rightList != null) screen.rightList.focused = false;
        screen.leftList.activate();
        AppMain.hideLoading();
    }
}
