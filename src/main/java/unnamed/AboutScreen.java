/*
 * Shows a scrollable, word-wrapped about text between a top and a bottom bar. init loads the bar
 * images and splits the text into lines. update turns key presses into three-line scroll steps and
 * decides which arrows to show. paint draws the lines inside a clipped text area. The screen to go
 * back to is set through onCommand and used when key -7 is consumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Scene {
   private Image topBar;
   private Image bottomBar;
   private Image aboutImage;
   private int textX = 0;
   /**
    * Y of the first text line. It starts equal to scrollLimit and only moves below it, so
    * scrollLimit is its largest value.
    */
   private int scrollY = 0;
   private int scrollLimit = 0;
   private boolean canScrollUp = false;
   private boolean canScrollDown = false;
   /**
    * Bobbing offset for the arrows. It cycles 0 to 4 and back to 0, so one cycle takes five update
    * calls.
    */
   private int arrowFrame = 0;
   private int returnScreen = 0;
   private String[] lines;

   public final void paint(Graphics g) {
      g.drawImage(GameCanvas.menuBackground, 0, 0, 20);
      g.drawImage(this.topBar, 0, 0, 20);
      g.drawImage(this.bottomBar, 0, 320, 36);
      g.drawImage(this.aboutImage, 120, (this.topBar.getHeight() - 15) / 2, 17);
      GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 14, 38, 14, 0, 237, 317, 40);
      // The clip starts 16 px below the top bar and ends the same distance above the 320-px screen
      // bottom, so scrolled lines cannot overdraw the bars.
      g.setClip(10, this.topBar.getHeight() + 16, 220, 320 - 2 * (this.topBar.getHeight() + 16));
      g.setColor(0);

      int line;
      for(line = 0; line < this.lines.length; ++line) {
         // Lines whose top lies outside the screen height are skipped. The clip trims lines that
         // are only partly inside the text area.
         if (this.scrollY + FontHolder.lineHeight * line >= 0 && this.scrollY + FontHolder.lineHeight * line <= 320) {
            g.drawString(this.lines[line], this.textX, this.scrollY + FontHolder.lineHeight * line, 20);
         }
      }

      g.setClip(0, 0, 240, 320);
      if (this.canScrollUp) {
         GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.arrowImage, 0, 0, 13, 8, 0, 120, this.topBar.getHeight() + 5 - this.arrowFrame, 17);
      }

      if (this.canScrollDown) {
         GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.arrowImage, 0, 8, 13, 8, 0, 120, 320 - this.bottomBar.getHeight() - 5 + this.arrowFrame, 33);
      }

   }

   public final void init() {
      try {
         this.topBar = GfxUtil.getOrLoadImage(this.topBar, "/setting/top_bar.png");
         this.bottomBar = GfxUtil.getOrLoadImage(this.bottomBar, "/setting/bottom_bar.png");
         this.aboutImage = GfxUtil.getOrLoadImage(this.aboutImage, "/main_menu/about.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Splits the text at each '$' and wraps the pieces to 220 px, the clip width. The lone space
      // between two separators gives a blank line.
      this.lines = GfxUtil.splitTextByChars("游戏名称：她和他的故事$公司名称：示例游戏工作室$公司网址：www.studio.example$客服电话：010-00000001,010-00000002,400-000-0000$客服E-mail：service@studio.example$版本号:1.0.0$ $示例游戏工作室为《她和他的故事》游戏的软件著作权人。示例游戏工作室在中国大陆从事本游戏的商业运营。示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持。", FontHolder.font, new char[]{'$'}, 220);
      this.textX = 10;
      this.scrollY = this.scrollLimit = this.topBar.getHeight() + 16;
      this.arrowFrame = 0;
   }

   public final void update() {
      this.canScrollDown = false;
      this.canScrollUp = false;
      // More text lies below while the block's bottom (scrollY plus all line heights) reaches the
      // limit 16 px above the bottom bar.
      if (this.scrollY + this.lines.length * FontHolder.lineHeight >= 320 - this.bottomBar.getHeight() - 16) {
         this.canScrollDown = true;
      }

      if (this.scrollY < this.scrollLimit) {
         this.canScrollUp = true;
      }

      if (KeyActions.getInstance().consume(-7)) {
         GameCanvas.getInstance().setScreen(this.returnScreen);
      }

      if (KeyActions.getInstance().consume(-1) && this.canScrollUp) {
         // Every step is three line heights measured from scrollLimit, so scrollY lands exactly
         // back on the limit. With a 14-px line, each step is 42 px.
         if (this.scrollY != this.scrollLimit) {
            this.scrollY += FontHolder.lineHeight * 3;
         }
      }

      if (KeyActions.getInstance().consume(-2) && this.canScrollDown) {
         this.scrollY -= FontHolder.lineHeight * 3;
      }

      if (this.arrowFrame < 4) {
         ++this.arrowFrame;
      } else {
         this.arrowFrame = 0;
      }

   }

   public final void release() {
      this.topBar = null;
      this.bottomBar = null;
      this.aboutImage = null;
   }

   public final void onCommand(int command) {
      this.returnScreen = command;
   }
}
