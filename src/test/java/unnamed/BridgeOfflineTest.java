/*
 * Runs the community bridge with no server that answers. up starts the server and stops it at
 * once, so the entry and score calls fail. Test c then removes Community-URL, so the score goes to
 * the local record store instead. Tests run in name order because they share this state.
 * winAndGoOn drives a level-1 win and returns the reply lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Without a server: a server that does not answer, then local mode (no URL). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BridgeOfflineTest {
	@BeforeClass
	public static void up() {
		Emu.serve();
		// The URL stays set but nothing answers, which tests a and b depend on.
		community.CommunityServer.stop();
		Emu.toMenu(-7);
	}

	/** Wins level 1 and leaves the reply with OK: the game goes on with level 2. */
	static String[] winAndGoOn() {
		BridgeScoreTest.winLevel1();
		String[] lines = DialogScreen.getInstance().resultLines;
		Emu.key(-6);
		assertTrue(Emu.waitScene(MainMenuScreen.class));
		assertTrue(Emu.shown() instanceof GameCanvas);
		// getLevel counts from 0, so 1 is the second level.
		assertEquals(1, GameCanvas.getInstance().getLevel());
		return lines;
	}

	@Test
	public void a_serverDownEntryShowsMessageAndBackReturns() {
		BridgeEntryTest.ask(1);
		Emu.key(-6);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof InputState && AppMain.screenStack[1] instanceof DialogPanel;
			}
		}));
		// A failed entry leaves no logged-in user.
		assertEquals(null, AppMain.currentUser);
		Emu.press(8);
		assertEquals(null, AppMain.screenStack[1]);
		Emu.press(98);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof GameCanvas;
			}
		}));
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
	}

	@Test
	public void b_serverDownScoreShowsFailureAndGoesOn() {
		String[] lines = winAndGoOn();
		assertEquals("成绩提交失败", lines[1]);
	}

	@Test
	public void c_localModeStoresScoreInRms() throws Exception {
		// Local mode now holds for every later test in this class.
		System.getProperties().remove("Community-URL");
		String[] lines = winAndGoOn();
		int score = ((Integer) Emu.get(DialogScreen.getInstance(), "score")).intValue();
		assertEquals("本次得分:" + score, lines[0]);
		assertEquals("新纪录!", lines[1]);
		RecordStore rs = RecordStore.openRecordStore("CommunityRMS", false);
		byte[] b = rs.getRecord(1);
		rs.closeRecordStore();
		// Record 1 holds the score as four big-endian bytes. Masking the lower three with 255
		// stops sign extension: a byte of 0x80 would otherwise become -128 and set every upper
		// bit.
		assertEquals(score, (b[0] << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255));
	}
}
