/*
 * Drives the running game with key codes to check the pause menu in play, the settings screen
 * reached from it and from the top menu, and what pauseApp does to music and held keys. Class
 * setup reaches the menu with -6, and test b checks that music is enabled when it starts. The
 * methods run in name order, so the a_, b_ and c_ prefixes fix the sequence. Each test first calls
 * GamePlayTest.play(1), which leaves any play scene an earlier test left open. In play, the
 * scene's state field reads 1 while the pause menu is open and 0 while playing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The pause menu, settings and an interruption, in level 1 with sound on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamePauseTest {
	@BeforeClass
	public static void soundOn() {
		Emu.toMenu(-6);
	}

	/**
	 * Reads the state field of whatever scene is current, so it is only meaningful in play: 1
	 * after -7 opens the pause menu, 0 after Resume.
	 */
	private static int state() {
		return Emu.num(Emu.scene(), "state");
	}

	@Test
	public void a_pauseMenuResumeRestartHelpAndBack() {
		GamePlayTest.play(1);
		Emu.key(-7);
		assertEquals(1, state());
		// Item 0 resumes. Holding -4 until the hero leaves start cell 11 for cell 12 proves that
		// play really moves again.
		GamePlayTest.pauseItem(0);
		assertEquals(0, state());
		assertTrue(GamePlayTest.holdUntil(-4, new Emu.Cond() {
			public boolean ok() {
				return GamePlayTest.focused() == 12;
			}
		}));
		assertTrue(GamePlayTest.waitOn(12));
		// Item 1 restarts the level, which puts the hero back on cell 11 with the menu closed.
		GamePlayTest.pauseItem(1);
		assertTrue(GamePlayTest.waitOn(11));
		assertEquals(0, state());
		// Help returns to play with the pause menu still open, so state is 1 again and the menu
		// can be used directly.
		GamePlayTest.pauseItem(3);
		assertTrue(Emu.waitScene(HelpScreen.class));
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(1, state());
		// Item 4 shows a popup. -7 dismisses it and stays in play, while -6 confirms it and leaves
		// for the top menu, MainMenuScreen3.
		GamePlayTest.pauseItem(4);
		assertTrue(MessagePopup.getInstance().isVisible());
		Emu.key(-7);
		assertFalse(MessagePopup.getInstance().isVisible());
		assertTrue(Emu.scene() instanceof MainMenuScreen);
		assertEquals(1, state());
		GamePlayTest.pauseItem(4);
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
	}

	/** Opens settings from the pause menu, presses the keys, and checks the way back. */
	private static void settings(int[] keys, boolean musicAfter) {
		GamePlayTest.pauseItem(2);
		assertTrue(Emu.waitScene(SettingScreen.class));
		// The screen's musicOn field must start from the current music setting.
		assertEquals(Boolean.valueOf(GameCanvas.isMusicEnabled()), Emu.get(Emu.scene(), "musicOn"));
		for (int i = 0; i < keys.length; i++) {
			Emu.key(keys[i]);
		}
		// Both soft keys lead back to play with the pause menu open, so the next settings() call
		// can pick item 2 again.
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertEquals(1, state());
		assertEquals(musicAfter, GameCanvas.isMusicEnabled());
	}

	@Test
	public void b_settingsAppliesOnLeftSoftKeyOnly() {
		GamePlayTest.play(1);
		assertTrue(GameCanvas.isMusicEnabled());
		// Music starts on. -4 then -7 keeps it on; -3 then -6 turns it off; -4, -4, -7 leaves it
		// off; -4 then -6 turns it back on. So only -6 applies a change, and -7 discards it.
		settings(new int[] { -4, -7 }, true);
		settings(new int[] { -3, -6 }, false);
		settings(new int[] { -4, -4, -7 }, false);
		settings(new int[] { -4, -6 }, true);
		// opened from the main menu, it returns there
		GamePlayTest.pauseItem(4);
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		// Top-menu item 4 opens the same settings screen, and -7 from there returns to the top
		// menu rather than to play.
		GameMenuTest.pick(4);
		assertTrue(Emu.waitScene(SettingScreen.class));
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
	}

	@Test
	public void c_pauseAppStopsMusicAndHeldKeys() {
		GamePlayTest.play(1);
		assertTrue(GameCanvas.isMusicEnabled());
		// The 100 ms sleep gives the held -4 time to show up in KeyActions before pauseApp is
		// called.
		Emu.down(-4);
		Emu.sleep(100);
		assertTrue(KeyActions.getInstance().isRegistered(-4));
		// Calls pauseApp through MicroEmulator's bridge, as the platform does when the app is
		// interrupted. It must drop the held key from the queue and disable music.
		MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).pauseApp();
		assertFalse(KeyActions.getInstance().isRegistered(-4));
		assertFalse(GameCanvas.isMusicEnabled());
		// Releases the emulated key, which pauseApp has already removed from the queue.
		Emu.up(-4);
	}
}
