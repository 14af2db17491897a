package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: stage parsing, the grid turn, collision and the key queue. The
 * MIDlet waits at the sound question, so no scene runs and nothing takes the keys.
 */
public class GameRulesTest {
	@BeforeClass
	public static void started() {
		Emu.start("main.GameMIDlet");
	}

	private static Vector load(int level) {
		GridController.getInstance().reset();
		StageScriptLoader.getInstance().loadStage(level);
		return (Vector) Emu.get(GridController.getInstance(), "cells");
	}

	@Test
	public void badStagesBuildNoPlayableLevel() {
		// no '.': nothing is built
		assertEquals(0, load(25).size());
		// an empty line stops the parser after the first row
		assertEquals(5, load(26).size());
		assertEquals(0, ((Vector) Emu.get(GridController.getInstance(), "sprites")).size());
	}

	@Test
	public void turningTheGridIsAQuarterTurnAndTheOtherTurnUndoesIt() {
		Vector cells = load(0);
		int[][] before = new int[15][];
		Vector seen = new Vector();
		for (int i = 0; i < 15; i++) {
			BlockSprite c = (BlockSprite) cells.elementAt(i);
			before[i] = new int[] { c.getColumn(), c.getRow() };
		}
		ItemMirror.mirrorX(cells, 5);
		for (int i = 0; i < 15; i++) {
			BlockSprite c = (BlockSprite) cells.elementAt(i);
			// a quarter turn: (a, k) goes to (4 - k, a), no two cells on one place
			assertEquals(4 - before[i][1], c.getColumn());
			assertEquals(before[i][0], c.getRow());
			String at = c.getColumn() + "," + c.getRow();
			assertFalse(seen.contains(at));
			seen.addElement(at);
		}
		ItemMirror.mirrorY(cells, 5);
		for (int i = 0; i < 15; i++) {
			BlockSprite c = (BlockSprite) cells.elementAt(i);
			assertEquals(before[i][0], c.getColumn());
			assertEquals(before[i][1], c.getRow());
		}
	}

	@Test
	public void boxesCollideOnlyWhenTheyOverlapOnBothAxes() {
		Rect a = new Rect(0, 0, 10, 10);
		assertTrue(Collision.collides(a, new Rect(9, 9, 10, 10)));
		assertFalse(Collision.collides(a, new Rect(10, 0, 10, 10)));
		assertFalse(Collision.collides(a, new Rect(0, 10, 10, 10)));
		assertTrue(Collision.collides(new Rect(0, 0, 28, 26), new Rect(10, 5, 8, 25)));
		// neighbouring floor blocks, 28 px apart, do not touch
		assertFalse(Collision.collides(new Rect(2, 2, 28, 26), new Rect(30, 2, 28, 26)));
	}

	@Test
	public void keyQueueHoldsEachKeyOnceUntilTakenOrReleased() {
		GameCanvas c = GameCanvas.getInstance();
		KeyActions k = KeyActions.getInstance();
		c.keyPressed(Canvas.KEY_NUM4);
		c.keyPressed(-3);
		assertTrue(k.isRegistered(-3));
		assertTrue(k.consume(-3));
		assertFalse(k.consume(-3));
		c.keyPressed(Canvas.KEY_NUM5);
		c.keyReleased(Canvas.KEY_NUM5);
		assertFalse(k.consume(-5));
		c.keyPressed(Canvas.KEY_NUM1);
		c.keyPressed(Canvas.KEY_NUM2);
		assertTrue(k.isRegistered(49) && k.isRegistered(-1));
	}
}
