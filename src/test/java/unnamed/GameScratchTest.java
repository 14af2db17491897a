package unnamed;

import org.junit.Test;

public class GameScratchTest {
	@Test
	public void explore() {
		Emu.toMenu(-7);
		GameMenuTest.pick(6);
		Emu.waitScene(AboutScreen.class);
		Emu.sleep(300);
		Object s = Emu.scene();
		String[] l = (String[]) Emu.get(s, "lines");
		System.out.println("SCRATCH lines " + l.length + " lh " + FontHolder.lineHeight + " scrollY " + Emu.get(s, "scrollY") + " down " + Emu.get(s, "canScrollDown") + " bottom " + ((javax.microedition.lcdui.Image) Emu.get(s, "bottomBar")).getHeight()+ " font " + FontHolder.fontHeight + " w " + FontHolder.font.stringWidth("示例游戏"));
		for (int i = 0; i < l.length; i++) System.out.println("SCRATCH " + l[i]);
		Emu.key(-7);
		GameMenuTest.pick(5);
		Emu.waitScene(HelpScreen.class);
		Emu.sleep(300);
		s = Emu.scene();
		l = (String[]) Emu.get(s, "lines");
		System.out.println("SCRATCH help lines " + l.length + " scrollY " + Emu.get(s, "scrollY") + " down " + Emu.get(s, "canScrollDown"));
	}
}
