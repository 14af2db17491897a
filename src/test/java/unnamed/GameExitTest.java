package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the main menu. */
public class GameExitTest {
	@Test
	public void exitPopupNoStaysYesEndsTheMidlet() {
		Emu.toMenu(-7);
		final Object game = MIDletBridge.getCurrentMIDlet();
		GameMenuTest.pick(7);
		assertTrue(MessagePopup.getInstance().isVisible());
		Emu.key(-7);
		assertFalse(MessagePopup.getInstance().isVisible());
		assertTrue(Emu.scene() instanceof MainMenuScreen3);
		assertTrue(MIDletBridge.getCurrentMIDlet() == game);
		GameMenuTest.pick(7);
		Emu.key(-6);
		// the emulator's launcher takes over from the ended MIDlet
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return MIDletBridge.getCurrentMIDlet() != game;
			}
		}));
	}
}
