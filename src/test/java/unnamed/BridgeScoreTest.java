package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A won level's score goes through DialogScreen and DataLoader to the level's ranking. */
public class BridgeScoreTest {
	@BeforeClass
	public static void up() throws Exception {
		System.setProperty("Community-URL", "http://localhost:" + community.CommunityServer.start(0));
		System.setProperty("Community-User", "u9");
		Emu.toMenu(-7);
	}

	@AfterClass
	public static void down() {
		community.CommunityServer.stop();
	}

	@Test
	public void winSendsScoreShowsReplyAndGoesOn() {
		winLevel1();
		String[] lines = DialogScreen.getInstance().resultLines;
		int score = ((Integer) Emu.get(DialogScreen.getInstance(), "score")).intValue();
		assertEquals("本次得分:" + score, lines[0]);
		assertEquals("第1关 最佳:" + score + " 排名:3", lines[1]);
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertTrue(Emu.shown() instanceof GameCanvas);
		assertEquals(1, GameCanvas.getInstance().getLevel());
		Vector rank = AppMain.loadRankPage("1", "all", 1, 10);
		RankEntry mine = (RankEntry) rank.elementAt(2);
		assertEquals("u9", mine.userId);
		assertEquals(score, mine.score);
	}

	// Steps the bridge tests share: playing level 1 to its win, waiting for the score reply.
	static boolean idle() {
		BlockSprite c = GridController.getInstance().getFocusedCell();
		return Emu.scene() instanceof MainMenuScreen && !GridController.getInstance().isBusy() && c != null
				&& HeroSprite.getInstance().isIdle();
	}

	/** From the menu or a level: new game, level 1, walked to the girl; waits for the reply. */
	static void winLevel1() {
		GamePlayTest.play(1);
		playToWin();
	}

	/** A level on screen: holds right to the girl, then waits for the DialogScreen's reply. */
	static void playToWin() {
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return idle();
			}
		}));
		Emu.down(-4);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof DialogScreen;
			}
		});
		GameCanvas.getInstance().keyReleased(-4);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof DialogScreen && Integer.valueOf(3).equals(Emu.get(Emu.shown(), "state"));
			}
		}));
	}
}
