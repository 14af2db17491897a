/*
 * Gives the pause and start tests their shared helpers, and checks winning, dying, the grid turn,
 * a switch, a door, a moving ball and the last level's ending. Setup reaches the menu with -7,
 * then saves 25 bytes of 1, which opens every level so that play(n) can choose any stage. play
 * quits any running level through the pause menu and picks top-menu item 0. It then moves the
 * level cursor to n's row and column and fires. The other helpers poll grid, hero and dialog state
 * through Emu.waitFor while keys are held, and always release the keys afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Playing the shipped stages and the last one's ending, on a save with all 25 open. */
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
		return c == null ? -1 : c.getCellIndex();
	}

	static boolean ready() {
		// The play scene is the class MainMenuScreen, the scene play() waits for after firing. It
		// counts as ready once the grid has finished its work and the hero stands on a cell.
		return Emu.scene() instanceof MainMenuScreen && !grid().isBusy() && focused() >= 0;
	}

	/**
	 * A negative cell accepts any cell; otherwise the hero must stand on that exact cell.
	 */
	static boolean waitOn(final int cell) {
		return Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return ready() && (cell < 0 || focused() == cell);
			}
		});
	}

	/** Picks item i of the pause menu (right soft key in play). */
	static void pauseItem(final int i) {
		// The scene is captured once, so both conditions read the same object's state and items.
		final Object play = Emu.scene();
		// Presses -7 at most 20 times until the state reads 1 (menu open), then -2 at most 5 times
		// until item i is marked active, then -5 selects it; a failed search fails the test.
		assertTrue(Emu.pressUntil(-7, new Emu.Cond() {
			public boolean ok() {
				return Emu.num(play, "state") == 1;
			}
		}, 20));
		assertTrue(Emu.pressUntil(-2, new Emu.Cond() {
			public boolean ok() {
				return ((Cell2) ((Vector) Emu.get(play, "items")).elementAt(i)).active;
			}
		}, 5));
		Emu.key(-5);
	}

	/** Plays level n (1-based) as a player reaches it: main menu, new game, cursor, fire. */
	static void play(final int n) {
		// A level left running by an earlier test is quit through pause item 4, confirmed with -6.
		if (Emu.scene() instanceof MainMenuScreen) {
			pauseItem(4);
			Emu.key(-6);
		}
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		GameMenuTest.pick(0);
		assertTrue(Emu.waitScene(GameScreen.class));
		final BlockGrid b = BlockGrid.getInstance();
		final int cols = Emu.num(b, "colCount");
		// The target row is (n - 1) / cols and the column is (n - 1) % cols. For example, with
		// colCount 5, level 11 is row 2, column 0: -2 is pressed while the cursor row is smaller
		// and -1 while it is larger, at most 6 presses, then -4 or -3 at most 3 times.
		assertTrue(Emu.pressUntil(Emu.num(b, "cursorRow") < (n - 1) / cols ? -2 : -1, new Emu.Cond() {
			public boolean ok() {
				return Emu.num(b, "cursorRow") == (n - 1) / cols;
			}
		}, 6));
		assertTrue(Emu.pressUntil(Emu.num(b, "cursorCol") < (n - 1) % cols ? -4 : -3, new Emu.Cond() {
			public boolean ok() {
				return Emu.num(b, "cursorCol") == (n - 1) % cols;
			}
		}, 3));
		Emu.key(-5);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		// getLevel is zero-based, so level n reads n - 1.
		assertEquals(n - 1, GameCanvas.getInstance().getLevel());
		assertTrue(waitOn(-1));
	}

	/** Holds a key until cond holds, at most ten seconds. */
	static boolean holdUntil(int code, Emu.Cond cond) {
		// The key is released whether or not cond came true, so a failed wait does not leave it
		// held for the next step.
		Emu.down(code);
		boolean ok = Emu.waitFor(cond);
		Emu.up(code);
		return ok;
	}

	static void holdUntilWin(int code) {
		assertTrue(holdUntil(code, new Emu.Cond() {
			public boolean ok() {
				// A win also counts once the score dialog is showing, since by then the grid may
				// no longer report winning.
				return grid().isWinning() || Emu.shown() instanceof DialogScreen;
			}
		}));
	}

	/** Waits for the score's reply and leaves it with OK. */
	static void dialogOk() {
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				// The dialog's state reaches 3 once the score reply has arrived; -6 is the OK that
				// follows.
				return Emu.shown() instanceof DialogScreen && Emu.num(Emu.shown(), "state") == 3;
			}
		}));
		Emu.key(-6);
	}

	@Test
	public void jumpThenJumpRightToTheGirlWins() {
		play(1);
		// Level 1 starts the hero on cell 11.
		assertEquals(11, focused());
		long start = System.currentTimeMillis();
		// Holding -1 only until the hero stops being idle makes one jump, after which he lands
		// back on cell 11.
		assertTrue(holdUntil(-1, new Emu.Cond() {
			public boolean ok() {
				return !HeroSprite.getInstance().isIdle();
			}
		}));
		assertTrue(waitOn(11));
		// 51 is Canvas.KEY_NUM3, held until the win; the hero ends on cell 13.
		holdUntilWin(51);
		assertEquals(13, focused());
		dialogOk();
		int score = Emu.num(DialogScreen.getInstance(), "score");
		int seconds = (int) ((System.currentTimeMillis() - start) / 1000);
		// The score must lie between 100 minus the elapsed seconds minus 2 and 100. For example,
		// after 7 s any score from 91 to 100 passes.
		assertTrue(score + " after " + seconds + " s", score <= 100 && score >= 100 - seconds - 2);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		// OK after the win advances to the next level, index 1.
		assertEquals(1, GameCanvas.getInstance().getLevel());
	}

	@Test
	public void thornKillsAndTheLevelRestarts() {
		// On level 11, holding -3 walks the hero into a thorn. After the death he is back on the
		// start cell and deathCount is 1.
		play(11);
		int start = focused();
		assertTrue(holdUntil(-3, new Emu.Cond() {
			public boolean ok() {
				return HeroSprite.getInstance().isDying();
			}
		}));
		assertTrue(waitOn(start));
		assertEquals(1, Emu.num(grid(), "deathCount"));
	}

	@Test
	public void eachDeathInTheLevelTakesFivePointsOffItsScore() {
		// Pass 0 wins with no deaths and pass 1 dies once first. Each pass stores the score with
		// its seconds added back, so time spent does not affect the comparison.
		int[] untimed = new int[2];
		for (int deaths = 0; deaths < 2; deaths++) {
			play(11);
			int start = focused();
			if (deaths == 1) {
				assertTrue(holdUntil(-3, new Emu.Cond() {
					public boolean ok() {
						return HeroSprite.getInstance().isDying();
					}
				}));
				assertTrue(waitOn(start));
			}
			holdUntilWin(-4);
			assertTrue(Emu.waitFor(new Emu.Cond() {
				public boolean ok() {
					return Emu.shown() instanceof DialogScreen;
				}
			}));
			// the score with the level's seconds added back, read before OK starts the next level
			untimed[deaths] = Emu.num(DialogScreen.getInstance(), "score") + Emu.num(grid(), "endTime") - Emu.num(grid(), "startTime");
			dialogOk();
			assertTrue(Emu.waitScene(MainMenuScreen.class));
		}
		// One death must cost exactly 5 points: for example, 90 untimed with no deaths gives 85
		// after one death.
		assertEquals(untimed[0] - 5, untimed[1]);
	}

	@Test
	public void walkingOffTheEdgeTurnsTheWorld() {
		play(1);
		// Level 1 is 5 columns wide. Walking left off the edge turns the grid to 3 columns, and
		// savedColumns keeps the 5.
		assertEquals(5, grid().getGridColumns());
		assertTrue(holdUntil(-3, new Emu.Cond() {
			public boolean ok() {
				return grid().getGridColumns() == 3;
			}
		}));
		assertTrue(waitOn(-1));
		assertEquals(5, Emu.num(grid(), "savedColumns"));
	}

	@Test
	public void switchTogglesItsGroup() {
		play(8);
		// Cell 2 starts hidden.
		assertFalse(grid().findCell(2).isVisible());
		// the switch stands on floor cell 20, right of the start; group 1 is cells 2 to 4
		assertTrue(holdUntil(-4, new Emu.Cond() {
			public boolean ok() {
				return focused() == 20;
			}
		}));
		assertTrue(waitOn(20));
		// -5 on the switch cell triggers it; ready() in the condition also waits until the grid
		// has settled.
		Emu.key(-5);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return grid().findCell(2).isVisible() && ready();
			}
		}));
		assertTrue(grid().findCell(3).isVisible() && grid().findCell(4).isVisible());
	}

	@Test
	public void doorTakesTheHeroBelowItsPartner() {
		play(7);
		// left, off the edge: the world turns and the hero comes under door 15
		assertTrue(holdUntil(-3, new Emu.Cond() {
			public boolean ok() {
				return Emu.flag(grid(), "transporting");
			}
		}));
		// The door is read as transportCellIndex 14, and the hero must arrive on cell 22.
		assertEquals(14, Emu.num(grid(), "transportCellIndex"));
		assertTrue(waitOn(22));
	}

	@Test
	public void ballMovesToAndFroOnItsPath() {
		play(6);
		Vector sprites = (Vector) Emu.get(grid(), "sprites");
		Object ball = null;
		for (int i = 0; i < sprites.size(); i++) {
			// The loop keeps the last sprite whose type is 4.
			ball = Emu.num(sprites.elementAt(i), "type") == 4 ? sprites.elementAt(i) : ball;
		}
		// from cell 5 down to cell 19: two rows of 28 px
		assertEquals(56, Emu.num(ball, "range"));
		int min = 99, max = -99;
		// Samples the offset 60 times, 50 ms apart (about 3 s), so both ends of the path are seen.
		// The minimum must reach 4 or less and the maximum must land between 56 and 60.
		for (int i = 0; i < 60; i++) {
			min = Math.min(min, Emu.num(ball, "offset"));
			max = Math.max(max, Emu.num(ball, "offset"));
			Emu.sleep(50);
		}
		assertTrue(min + ".." + max, min <= 4 && max >= 56 && max <= 60);
	}

	@Test
	public void lastLevelWonShowsTheEndingThenTheMenu() {
		play(25);
		holdUntilWin(-4);
		dialogOk();
		// Winning the last level shows the IntroScene instead of advancing, and the level index
		// stays at 24.
		assertTrue(Emu.waitScene(IntroScene.class));
		assertEquals(24, GameCanvas.getInstance().getLevel());
		// After 1.5 s all 4 ending messages must exist and the fourth must be active; -7 then
		// leaves for the top menu.
		Emu.sleep(1500);
		Vector messages = (Vector) Emu.get(Emu.scene(), "messages");
		assertEquals(4, messages.size());
		assertTrue(((TextItem) messages.elementAt(3)).active);
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
	}
}
