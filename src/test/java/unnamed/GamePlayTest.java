package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Playing the shipped stages (job 4) and the last one's ending (job 5), on a save with all 25 open. */
public class GamePlayTest {
	@BeforeClass
	public static void allLevelsOpen() {
		Emu.toMenu(-7);
		byte[] open = new byte[25];
		for (int i = 0; i < 25; i++) {
			open[i] = 1;
		}
		SaveStore.getInstance().saveData(open);
	}

	static GridController grid() {
		return GridController.getInstance();
	}

	/** The cell the hero stands on, or -1. */
	static int focused() {
		BlockSprite c = grid().getFocusedCell();
		return c == null ? -1 : c.getColorIndex();
	}

	static int count(String field) {
		return ((Integer) Emu.get(grid(), field)).intValue();
	}

	static boolean ready() {
		return Emu.scene() instanceof MainMenuScreen && !grid().isBusy() && focused() >= 0;
	}

	static void waitReady() {
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return ready();
			}
		}));
	}

	/** Picks item i of the pause menu (right soft key in play). */
	static void pauseItem(int i) {
		if (((Integer) Emu.get(Emu.scene(), "state")).intValue() == 0) {
			Emu.key(-7);
		}
		Vector items = (Vector) Emu.get(Emu.scene(), "items");
		while (!((Cell2) items.elementAt(i)).active) {
			Emu.key(-2);
		}
		Emu.key(-5);
	}

	/** Plays level n (1-based) as a player reaches it: main menu, new game, cursor, fire. */
	static void play(int n) {
		if (Emu.scene() instanceof MainMenuScreen) {
			pauseItem(4);
			Emu.key(-6);
		}
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		GameMenuTest.pick(0);
		assertTrue(Emu.waitScene(GameScreen.class));
		BlockGrid b = BlockGrid.getInstance();
		int cols = ((Integer) Emu.get(b, "colCount")).intValue();
		while (((Integer) Emu.get(b, "cursorRow")).intValue() < (n - 1) / cols) {
			Emu.key(-2);
		}
		while (((Integer) Emu.get(b, "cursorRow")).intValue() > (n - 1) / cols) {
			Emu.key(-1);
		}
		while (((Integer) Emu.get(b, "cursorCol")).intValue() < (n - 1) % cols) {
			Emu.key(-4);
		}
		while (((Integer) Emu.get(b, "cursorCol")).intValue() > (n - 1) % cols) {
			Emu.key(-3);
		}
		Emu.key(-5);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(n - 1, GameCanvas.getInstance().getLevel());
		waitReady();
	}

	static void holdUntilWin(int code) {
		Emu.down(code);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return grid().isWinning() || Emu.shown() instanceof DialogScreen;
			}
		});
		Emu.up(code);
	}

	/** Holds a key until cond holds, at most ten seconds. */
	static boolean holdUntil(int code, Emu.Cond cond) {
		Emu.down(code);
		boolean ok = Emu.waitFor(cond);
		Emu.up(code);
		return ok;
	}

	private static void dialogOk() {
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof DialogScreen && Integer.valueOf(3).equals(Emu.get(Emu.shown(), "state"));
			}
		}));
		Emu.key(-6);
	}

	@Test
	public void jumpThenJumpRightToTheGirlWins() {
		play(1);
		assertEquals(11, focused());
		long start = System.currentTimeMillis();
		Emu.key(-1);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return HeroSprite.getInstance().isIdle() && focused() >= 0;
			}
		}));
		assertEquals(11, focused());
		holdUntilWin(51);
		assertEquals(13, focused());
		dialogOk();
		int score = ((Integer) Emu.get(DialogScreen.getInstance(), "score")).intValue();
		int seconds = (int) ((System.currentTimeMillis() - start) / 1000);
		assertTrue(score + " after " + seconds + " s", score <= 100 && score >= 100 - seconds - 2);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(1, GameCanvas.getInstance().getLevel());
	}

	@Test
	public void thornKillsAndTheLevelRestarts() {
		play(11);
		final int start = focused();
		assertTrue(holdUntil(-3, new Emu.Cond() {
			public boolean ok() {
				return HeroSprite.getInstance().isDying();
			}
		}));
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return count("deathCount") == 1 && ready();
			}
		}));
		assertEquals(start, focused());
		assertFalse(HeroSprite.getInstance().isDying());
	}

	@Test
	public void walkingOffTheEdgeTurnsTheWorld() {
		play(1);
		assertEquals(5, grid().getGridColumns());
		assertTrue(holdUntil(-3, new Emu.Cond() {
			public boolean ok() {
				return grid().getGridColumns() == 3;
			}
		}));
		waitReady();
		assertEquals(5, count("savedColumns"));
		assertFalse(HeroSprite.getInstance().isDying());
	}

	@Test
	public void switchTogglesItsGroup() {
		play(8);
		assertFalse(grid().findCell(2).isVisible());
		// the switch stands on floor cell 14, right of the start
		assertTrue(holdUntil(-4, new Emu.Cond() {
			public boolean ok() {
				return focused() == 14;
			}
		}));
		waitReady();
		assertEquals(14, focused());
		Emu.key(-5);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return grid().findCell(2).isVisible() && ready();
			}
		}));
		assertTrue(grid().findCell(3).isVisible() && grid().findCell(4).isVisible());
	}

	@Test
	public void ballMovesToAndFroOnItsPath() {
		play(6);
		Vector sprites = (Vector) Emu.get(grid(), "sprites");
		Block ball = null;
		for (int i = 0; i < sprites.size(); i++) {
			if (((Integer) Emu.get(sprites.elementAt(i), "type")).intValue() == 4) {
				ball = (Block) sprites.elementAt(i);
			}
		}
		// from cell 5 down to cell 19: two rows of 28 px
		assertEquals(56, ((Integer) Emu.get(ball, "range")).intValue());
		int min = 99, max = -99, turns = 0, last = 0;
		for (int i = 0; i < 60; i++) {
			int off = ((Integer) Emu.get(ball, "offset")).intValue();
			int step = ((Integer) Emu.get(ball, "step")).intValue();
			min = Math.min(min, off);
			max = Math.max(max, off);
			turns += step != last && last != 0 ? 1 : 0;
			last = step;
			Emu.sleep(50);
		}
		assertTrue(min <= 4 && max >= 56 && max <= 60 && turns >= 2);
	}

	@Test
	public void lastLevelWonShowsTheEndingThenTheMenu() {
		play(25);
		holdUntilWin(-4);
		dialogOk();
		assertTrue(Emu.waitScene(IntroScene.class));
		assertEquals(24, GameCanvas.getInstance().getLevel());
		Emu.sleep(1500);
		Vector messages = (Vector) Emu.get(Emu.scene(), "messages");
		assertEquals(4, messages.size());
		assertTrue(((TextItem) messages.elementAt(3)).active);
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
	}
}
