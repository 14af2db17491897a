package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level select on a new save, then a won level unlocking the next one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameLevelSelectTest {
	static Vector cells() {
		return (Vector) Emu.get(BlockGrid.getInstance(), "cells");
	}

	static int selected() {
		for (int i = 0; i < cells().size(); i++) {
			if (((Cell) cells().elementAt(i)).selected) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void a_newSaveOpensLevelOneOnly() {
		Emu.toMenu(-7);
		GameMenuTest.pick(0);
		assertTrue(Emu.waitScene(GameScreen.class));
		assertEquals(25, cells().size());
		for (int i = 0; i < 25; i++) {
			assertEquals(i > 0, ((Cell) cells().elementAt(i)).locked);
		}
		int[] keys = { -4, -2, -3, -1, -4 };
		for (int i = 0; i < keys.length; i++) {
			Emu.key(keys[i]);
			assertEquals(0, selected());
		}
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		GameMenuTest.pick(0);
		assertTrue(Emu.waitScene(GameScreen.class));
		Emu.key(-5);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(0, GameCanvas.getInstance().getLevel());
		assertEquals(15, ((Vector) Emu.get(GridController.getInstance(), "cells")).size());
	}

	@Test
	public void b_winUnlocksAndSavesTheNextLevel() throws Exception {
		winAndGoOn();
		assertTrue(Emu.shown() instanceof GameCanvas);
		assertEquals(1, GameCanvas.getInstance().getLevel());
		assertEquals(18, ((Vector) Emu.get(GridController.getInstance(), "cells")).size());
		// a restart: the save is read back by a new SaveStore into a new grid
		set(SaveStore.class, "saveStore");
		set(BlockGrid.class, "instance");
		BlockGrid.getInstance().restoreCells(SaveStore.getInstance().loadData());
		for (int i = 0; i < 25; i++) {
			assertEquals(i > 1, ((Cell) cells().elementAt(i)).locked);
		}
	}

	@Test
	public void c_replayingAnOpenLevelStillUnlocksTheOneAfterTheNext() {
		GamePlayTest.play(1);
		winAndGoOn();
		assertEquals(1, GameCanvas.getInstance().getLevel());
		winAndGoOn();
		assertEquals(2, GameCanvas.getInstance().getLevel());
		assertEquals(1, SaveStore.getInstance().loadData()[2]);
	}

	static void winAndGoOn() {
		GamePlayTest.holdUntilWin(-4);
		GamePlayTest.dialogOk();
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertTrue(GamePlayTest.waitOn(-1));
	}

	private static void set(Class c, String field) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
