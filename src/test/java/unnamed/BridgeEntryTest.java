package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu items 2 and 3 open the community, "返回游戏" comes back. */
public class BridgeEntryTest {
	@BeforeClass
	public static void up() {
		Emu.serve();
		Emu.toMenu(-7);
	}

	@AfterClass
	public static void down() {
		community.CommunityServer.stop();
	}

	/** Picks main menu item i; the dialog asks first. */
	static DialogScreen ask(int i) {
		GameMenuTest.pick(i);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof DialogScreen;
			}
		}));
		assertEquals(Integer.valueOf(1), Emu.get(Emu.shown(), "state"));
		return (DialogScreen) Emu.shown();
	}

	/** Left soft key on the dialog: the community's home page; its right soft key: the game again. */
	static void enterAndReturn(int subMode) {
		Emu.key(-6);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof InputState && AppMain.screenStack[0] instanceof MainPage && !Emu.loading();
			}
		}));
		assertEquals(Integer.valueOf(subMode), Emu.get(DialogScreen.getInstance(), "subMode"));
		assertEquals("u1", AppMain.currentUser.userId);
		assertEquals("返回游戏", ((MenuPanel) AppMain.screenStack[0]).menuItems[1]);
		Emu.press(98);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof GameCanvas;
			}
		}));
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
	}

	@Test
	public void confirmCancelStaysThenOkOpensCommunity() {
		ask(1);
		Emu.key(-7);
		assertTrue(Emu.shown() instanceof GameCanvas);
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
		ask(1);
		enterAndReturn(0);
	}

	@Test
	public void messageOpensCommunityDirectly() {
		ask(2);
		enterAndReturn(1);
	}
}
