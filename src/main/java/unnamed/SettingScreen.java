/*
 * Shows a music on/off choice and applies it when leaving. init loads the images and copies the
 * current music setting into musicOn. update flips that copy on key -3 or -4. Key -6 resumes or
 * pauses MidiPlayer to match it and then returns, while key -7 returns without touching the
 * player. The screen to return to comes from onCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingScreen extends Scene {
   private Image topBar;
   private Image bottomBar;
   private Image title;
   private Image frame;
   private Image txt;
   private int returnScreen = 0;
   private boolean musicOn;

   public final void paint(Graphics g) {
      g.drawImage(GameCanvas.menuBackground, 0, 0, 20);
      g.drawImage(this.topBar, 0, 0, 20);
      g.drawImage(this.bottomBar, 0, 320, 36);
      GfxUtil.drawAnchoredWithAnchor(g, this.title, 0, 15, 80, 15, 0, 120, (this.topBar.getHeight() - 15) / 2, 17);
      // Uses the same settingIcon strip as the about screen, with one 38x14 cell at the
      // bottom-right corner and another at the bottom-left (anchors 40 and 36).
      GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 14, 38, 14, 0, 237, 317, 40);
      GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 0, 38, 14, 0, 3, 317, 36);
      // The frame surrounds the chosen option: x 60 for on and 180 for off, centred over the
      // glyphs drawn at 58 and 178.
      int frameX = this.musicOn ? 60 : 180;
      g.drawImage(this.frame, frameX, 160, 3);
      GfxUtil.drawAnchoredWithAnchor(g, this.txt, 0, 0, 17, 17, 0, 58, 161, 3);
      GfxUtil.drawAnchoredWithAnchor(g, this.txt, 17, 0, 17, 17, 0, 178, 161, 3);
   }

   public final void init() {
      try {
         this.topBar = GfxUtil.getOrLoadImage(this.topBar, "/setting/top_bar.png");
         this.bottomBar = GfxUtil.getOrLoadImage(this.bottomBar, "/setting/bottom_bar.png");
         this.title = GfxUtil.getOrLoadImage(this.title, "/setting/title.png");
         this.frame = GfxUtil.getOrLoadImage(this.frame, "/setting/frame.png");
         this.txt = GfxUtil.getOrLoadImage(this.txt, "/setting/txt.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      GameCanvas.getInstance();
      this.musicOn = GameCanvas.isMusicEnabled();
   }

   public final void update() {
      if (KeyActions.getInstance().consume(-7)) {
         GameCanvas.getInstance().setScreen(this.returnScreen);
      }

      if (KeyActions.getInstance().consume(-6)) {
         if (this.musicOn) {
            MidiPlayer.getInstance().resume();
         } else {
            MidiPlayer.getInstance().pause();
         }

         GameCanvas.getInstance().setScreen(this.returnScreen);
      }

      // Left and right both just toggle, because there are only two options.
      if (KeyActions.getInstance().consume(-3)) {
         this.musicOn = !this.musicOn;
      }

      if (KeyActions.getInstance().consume(-4)) {
         this.musicOn = !this.musicOn;
      }

   }

   public final void release() {
      this.topBar = null;
      this.bottomBar = null;
      this.title = null;
      this.frame = null;
      this.txt = null;
   }

   public final void onCommand(int command) {
      this.returnScreen = command;
   }
}
