/*
 * Runs the same request flow as the indexed loader but always with level id "0". After the loading
 * indicator is hidden, reply code "0" starts the game, "3001" reports the error on the setup
 * screen, any other code raises an alert, and a null reply is ignored.
 */
package unnamed;

final class LevelLoader extends Thread {

	private GameSetupScreen owner;

	LevelLoader(GameSetupScreen container) {
		this.owner = container;
	}

	public final void run() {
		String levelId = "0";

		ActionData response = AppMain.requestLevel(this.owner.enabled,
				this.owner.valueItem.text.trim(),
				GameSetupScreen.opponentId, levelId);
		AppMain.hideLoading();
		if (response != null) {
			if ("0".equals(response.extra)) { // 成功，进入游戏

				AppMain.challengeId = response.name;

				AppMain.openGame();
				// levelId is set after openGame but before startLevel.
				AppMain.levelId = levelId;
System.out.println("....................levelId:"+levelId);				
				AppMain.gameCanvas.startLevel();
			} else if ("3001".equals(response.extra)) {
				GameSetupScreen.showError(this.owner, response.extraTwo);
			} else { // 失败，提示具体错误
				AppMain.showAlert(response.extraTwo);
			}
		}
	}
}
