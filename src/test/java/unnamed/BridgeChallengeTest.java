package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * As u3 (challenged by u1 on level 1 in C2): a challenge accepted in the list, or one
 * the setup page sends (on level 3), starts its level in the game, before level select was ever opened; the
 * win's score reaches that challenge's results.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BridgeChallengeTest {
	@BeforeClass
	public static void up() {
		Emu.serve();
		System.setProperty("Community-User", "u3");
		Emu.toMenu(-7);
	}

	@AfterClass
	public static void down() {
		community.CommunityServer.stop();
	}

	/** Main menu item 3, OK: the community, on the page it was left on. */
	static void enter() {
		BridgeEntryTest.ask(2);
		Emu.key(-6);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof InputState && AppMain.screenStack[0] != null && !Emu.loading();
			}
		}));
	}

	/** The game shows level index of challenge id, then the win's reply names the challenge and
	 * the level after it is opened and played. */
	static void winChallenge(String id, int level) {
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof GameCanvas && Emu.scene() instanceof MainMenuScreen;
			}
		}));
		assertEquals(id, AppMain.challengeId);
		assertEquals(level, GameCanvas.getInstance().getLevel());
		BridgeScoreTest.playToWin();
		int score = ((Integer) Emu.get(DialogScreen.getInstance(), "score")).intValue();
		assertTrue(DialogScreen.getInstance().resultLines[2].startsWith("挑战" + id + " 排名:"));
		Emu.key(-6);
		// the game goes on with the next level, now open in level select
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(level + 1, GameCanvas.getInstance().getLevel());
		assertFalse(((Cell) ((Vector) Emu.get(BlockGrid.getInstance(), "cells")).elementAt(level + 1)).locked);
		assertNull(AppMain.challengeId);
		Vector results = AppMain.loadRanks(0, 10, id);
		boolean found = false;
		for (int i = 0; i < results.size(); i++) {
			RankEntry e = (RankEntry) results.elementAt(i);
			found |= e.userId.equals("u3") && e.score >= score;
		}
		assertTrue(found);
	}

	@Test
	public void a_acceptedChallengeStartsItsLevel() {
		enter();
		final LevelSelectScreen page = (LevelSelectScreen) Emu.open(3, LevelSelectScreen.class);
		ActionData c2 = (ActionData) ((Vector) Emu.get(page, "leftItems")).elementAt(1);
		assertEquals("C2", c2.name);
		page.leftList.select(1);
		page.handleEvent(page.leftList, 0);
		winChallenge("C2", 0);
	}

	@Test
	public void b_sentChallengeStartsItsLevel() {
		GamePlayTest.pauseItem(4);
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		enter();
		GameSetupScreen.opponentId = "u2";
		GameSetupScreen.currentLevelId = "3";
		GameSetupScreen page = (GameSetupScreen) Emu.open(32, GameSetupScreen.class);
		TextList form = (TextList) Emu.get(page, "page");
		form.select(4);
		page.handleEvent(form, 0);
		winChallenge("C3", 2);
		assertEquals("C3", Emu.http("/mychallenges?uid=u3&page=1&size=5")[1].split("\t")[1]);
	}

	/** Arena A1 (level 3) accepted, then left from the pause menu; the next win, on
	 * level 1, sends a plain score, and A1 keeps u3's result. */
	@Test
	public void c_leftChallengeDoesNotTakeTheNextWin() {
		GamePlayTest.pauseItem(4);
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		enter();
		LevelSelectScreen page = (LevelSelectScreen) Emu.open(3, LevelSelectScreen.class);
		assertEquals("A1", ((ActionData) ((Vector) Emu.get(page, "leftItems")).elementAt(0)).name);
		page.leftList.select(0);
		page.handleEvent(page.leftList, 0);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof GameCanvas && Emu.scene() instanceof MainMenuScreen;
			}
		}));
		assertEquals(2, GameCanvas.getInstance().getLevel());
		BridgeScoreTest.winLevel1();
		String[] lines = DialogScreen.getInstance().resultLines;
		assertEquals(2, lines.length);
		assertTrue(lines[1].startsWith("第1关"));
		Emu.key(-6);
		assertNull(AppMain.challengeId);
		assertTrue(CommunityJobsTest.has(Emu.http("/arena?uid=u3&id=A1&start=0&size=10"), "u3\t小刚\t2\t140"));
	}
}
