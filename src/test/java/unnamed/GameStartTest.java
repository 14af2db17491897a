/*
 * Starts the MIDlet fresh and walks through the splash. A -7 during the intro must not answer the
 * sound question, which appears only once showingIntro clears and askingSound is set. -6 then
 * answers it, and the canvas's current scene becomes the top menu, MainMenuScreen3.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void splashSoundQuestionThenMainMenu() {
		Emu.start("main.GameMIDlet");
		final GameCanvas canvas = GameCanvas.getInstance();
		assertTrue(Emu.shown() instanceof SplashCanvas);
		// A soft key during the splash does not answer the sound question unseen.
		((SplashCanvas) Emu.shown()).keyPressed(-7);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return !Emu.flag(SplashCanvas.class, "showingIntro");
			}
		}));
		assertTrue(Emu.flag(SplashCanvas.class, "askingSound"));
		((SplashCanvas) Emu.shown()).keyPressed(-6);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.get(canvas, "current") instanceof MainMenuScreen3;
			}
		}));
	}
}
