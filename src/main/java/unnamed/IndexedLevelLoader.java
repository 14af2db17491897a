/*
 * Background thread that requests the level found at the owner's levelIndex in levelList, then
 * hides the loading indicator. Reply code "0" records the challenge id, opens the game and starts
 * the level; "3001" shows the error on the setup screen; any other code raises an alert. A null
 * reply does nothing more.
 */
package unnamed;

final class IndexedLevelLoader extends Thread {

	private GameSetupScreen owner;

	IndexedLevelLoader(GameSetupScreen container) {
		this.owner = container;
	}

	public final void run() {
		String levelId = ((RankRecord) GameSetupScreen.levelList
				.elementAt(this.owner.levelIndex)).key;

		ActionData response = AppMain.requestLevel(this.owner.enabled,
				this.owner.valueItem.text.trim(),
				GameSetupScreen.opponentId, levelId);
		AppMain.hideLoading();
		if (response != null) {
			if ("0".equals(response.extra)) { // 成功，进入游戏

				AppMain.challengeId = response.name;

				AppMain.openGame();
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
