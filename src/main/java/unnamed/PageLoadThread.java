/*
 * Shows the loading indicator and starts itself from the constructor, so constructing one is
 * enough to load a page. run builds the page that mode selects and passes it to AppMain.setPage.
 * If construction or setPage throws an exception, it shows an alert. Loading is hidden at the end
 * whether the page loaded, failed or was never chosen.
 */
package unnamed;

final class PageLoadThread extends Thread {
    private byte mode;
    private AppMain app;

    public PageLoadThread(AppMain app, byte mode) {
        this.app = app;
        this.mode = mode;
        AppMain.showLoading();
        // start comes after mode and app are assigned, so run reads both fields already set.
        start();
    }
    public final void run() {

        try {
            // Modes not listed, such as 4, 9 or 10, set no page but still reach hideLoading.
            switch(mode){
                case 0:
                    AppMain.setPage(new MainPage());
                    break;
                case 1:
                    AppMain.setPage(new RankListPage());
                    break;
                case 2:
                    AppMain.setPage(new PageTypeTwo());
                    break;
                case 3:
                    AppMain.setPage(new LevelSelectScreen());
                    break;
                case 5:
                    AppMain.setPage(new FriendScreen());
                    break;
                case 6:
                    AppMain.setPage(new MessageScreen());
                    break;
                case 7:
                    AppMain.setPage(new PageTypeSeven());
                    break;
                case 8:
                    AppMain.setPage(new PermissionSettingsPage());
                    break;
                case 11:
                    AppMain.setPage(new SingleRankPage());
                    break;
                case 12:
                    AppMain.setPage((new ConfirmPage()));
                    break;
                case 32:
                    AppMain.setPage(new GameSetupScreen());
                    break;
                case 53:
                    AppMain.setPage(new PageTypeFiftyThree());
                    break;
                case 111:
                    AppMain.setPage(new Board());
                    break;

                case 112:
                    AppMain.setPage(new ResultPanel());
                    break;

            }
        }catch (Exception e){
            AppMain.showAlert("页面加载失败,请重试");
            e.printStackTrace();
        }

        // Runs after success, a caught exception or an unlisted mode, and matches the showLoading
        // in the constructor.
        AppMain.hideLoading();
    }





}
