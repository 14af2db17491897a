package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void splashSoundQuestionThenMainMenu() {
		Emu.start("main.GameMIDlet");
		final GameCanvas canvas = GameCanvas.getInstance();
		assertTrue(Emu.shown() instanceof SplashCanvas);
		Emu.sleep(2500);
		((SplashCanvas) Emu.shown()).keyPressed(-6);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.get(canvas, "current") instanceof MainMenuScreen3;
			}
		}));
	}
}
