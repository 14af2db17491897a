package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu, help and about and the website item. */
public class GameMenuTest {
	@BeforeClass
	public static void toMenu() {
		Emu.toMenu(-7);
	}

	private static MainMenuScreen3 menu() {
		return (MainMenuScreen3) Emu.scene();
	}

	/** Index of the highlighted menu item. */
	static int active() {
		Vector items = (Vector) Emu.get(menu(), "items");
		for (int i = 0; i < items.size(); i++) {
			if (((Cell2) items.elementAt(i)).active) {
				return i;
			}
		}
		return -1;
	}

	/** Moves the bar to item i with the arrows and picks it with fire. */
	static void pick(final int i) {
		assertTrue(Emu.pressUntil(active() > i ? -1 : -2, new Emu.Cond() {
			public boolean ok() {
				return active() == i;
			}
		}, 8));
		Emu.key(-5);
	}

	private static boolean flag(String name) {
		return Emu.flag(menu(), name);
	}

	@Test
	public void eightItemsBarMovesWithScrollArrows() {
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
		assertEquals(8, ((Vector) Emu.get(menu(), "items")).size());
		pick(0);
		assertTrue(Emu.waitScene(GameScreen.class));
		Emu.key(-7);
		// back from level select, the menu starts again on its first item
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		assertEquals(0, active());
		assertFalse(flag("canScrollUp"));
		assertTrue(flag("canScrollDown"));
		for (int i = 1; i <= 7; i++) {
			Emu.key(-2);
			assertEquals(i, active());
		}
		assertTrue(flag("canScrollUp"));
		assertFalse(flag("canScrollDown"));
		// five rows are shown: the window ends on the bar
		Vector items = (Vector) Emu.get(menu(), "items");
		for (int i = 0; i < 8; i++) {
			assertEquals(i >= 3, ((Cell2) items.elementAt(i)).locked);
		}
		Emu.key(-2);
		assertEquals(7, active());
		for (int i = 6; i >= 0; i--) {
			Emu.key(-1);
			assertEquals(i, active());
		}
		assertFalse(flag("canScrollUp"));
		assertTrue(flag("canScrollDown"));
	}

	/** Opens a text screen; down scrolls three lines if the text is taller than its window. */
	private static void scrollsAndReturns(int item, Class screen, boolean taller) {
		pick(item);
		assertTrue(Emu.waitScene(screen));
		Object s = Emu.scene();
		int top = Emu.num(s, "scrollY");
		Emu.key(-1);
		assertEquals(top, Emu.num(s, "scrollY"));
		Emu.key(-2);
		assertEquals(taller ? top - 3 * FontHolder.lineHeight : top, Emu.num(s, "scrollY"));
		assertEquals(Boolean.valueOf(taller), Emu.get(s, "canScrollUp"));
		Emu.key(-1);
		assertEquals(top, Emu.num(s, "scrollY"));
		Emu.key(-7);
		assertTrue(Emu.waitScene(MainMenuScreen3.class));
		assertEquals(item, active());
	}

	@Test
	public void helpScrollsAndReturns() {
		scrollsAndReturns(5, HelpScreen.class, true);
	}

	@Test
	public void aboutFitsAndReturns() {
		// 14 lines of the about text fit above the bottom bar with the emulator's font
		scrollsAndReturns(6, AboutScreen.class, false);
	}

	@Test
	public void websiteAsksThePlatform() {
		final String[] said = new String[1];
		org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				said[0] = text;
			}
		});
		pick(3);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return said[0] != null;
			}
		}));
		assertTrue(said[0], said[0].endsWith("http://www.studio.example"));
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
	}
}
