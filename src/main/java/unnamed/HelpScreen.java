/*
 * A scrollable help page. init loads the bar and label images and splits the fixed help text into
 * lines. update works out which scroll arrows apply and handles the back, up and down keys. paint
 * draws the visible lines inside a clipped text window, with bouncing arrows. update and paint
 * share scrollY, the y of the first line, which starts at scrollLimit and moves in steps of three
 * lines. init must run before paint or update, since both read the bar images and lines; release
 * drops the images, and onCommand sets the screen to return to.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// help screen shown in main menu
public final class HelpScreen extends Scene {
    private Image topBar, bottomBar;
    private Image menuLabel;

    private String[] lines;

    private int textX = 0;
    /**
     * Y of the first text line; each down step lowers it so the text moves up.
     */
    private int scrollY = 0;
    /**
     * Top-most value of scrollY, set once in init to the top of the text window.
     */
    private int scrollLimit = 0;

    private boolean canScrollUp = false;
    private boolean canScrollDown = false;

    /**
     * Cycles 0 to 4, one step per update, and pushes the arrows outward by that many pixels.
     */
    private int bounceTick = 0;
    private int returnScreen = 0;

    public final void paint(Graphics pGraphics) {

        pGraphics.drawImage(GameCanvas.menuBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
        pGraphics.drawImage(topBar, 0, 0, Graphics.LEFT | Graphics.TOP);
        pGraphics.drawImage(bottomBar, 0, 320, Graphics.LEFT | Graphics.BOTTOM);
        GfxUtil.drawAnchoredWithAnchor(pGraphics, this.menuLabel, 0, 45, 58, 15, 0, 120, (topBar.getHeight() - 15) / 2, Graphics.HCENTER | Graphics.TOP);
        GfxUtil.drawAnchoredWithAnchor(pGraphics, GameCanvas.settingIcon, 0, 14, 38, 14, 0, 237, 317, Graphics.RIGHT | Graphics.BOTTOM);

        // The window leaves topBar height plus 16 pixels at the top and the same at the bottom; a
        // 30-pixel bar gives y 46 and height 320 - 92 = 228.
        pGraphics.setClip(10, topBar.getHeight() + 16, 220, 320 - 2 * (topBar.getHeight() + 16));
        pGraphics.setColor(0);
        for (int i = 0; i < this.lines.length; i++) {
            // Lines whose top lies outside 0..320 are skipped, and the clip trims the rest to the
            // window.
            if ((i * FontHolder.lineHeight + this.scrollY) >= 0 && (i * FontHolder.lineHeight + this.scrollY) <= 320) {
                pGraphics.drawString(this.lines[i], this.textX, i * FontHolder.lineHeight + this.scrollY, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Restore the full 240x320 clip so the arrows, which sit outside the text window, can
        // draw.
        pGraphics.setClip(0, 0, 240, 320);
        if (this.canScrollUp) {

            GfxUtil.drawAnchoredWithAnchor(pGraphics, GameCanvas.arrowImage, 0, 0, 13, 8, 0, 120, topBar.getHeight() + 5 - bounceTick, Graphics.HCENTER | Graphics.TOP);
        }

        if (this.canScrollDown) {

            // Source row 8 of arrowImage holds the down arrow; bounceTick moves it down while the
            // up arrow moves up.
            GfxUtil.drawAnchoredWithAnchor(pGraphics, GameCanvas.arrowImage, 0, 8, 13, 8, 0, 120, 320 - bottomBar.getHeight() - 5 + bounceTick, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void init() {
        try {
            topBar = GfxUtil.getOrLoadImage(topBar, "/" + "setting/top_bar.png");
            bottomBar = GfxUtil.getOrLoadImage(bottomBar, "/" + "setting/bottom_bar.png");
            menuLabel = GfxUtil.getOrLoadImage(MainMenuScreen.menuTxtSel, "/" + "game_menu/menu_txt_sel.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // '$' separates the paragraphs, and 220 matches the clip width used in paint.
        this.lines = GfxUtil.splitTextByChars("本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。" + '$' + "游戏简介:" + '$' + "你需要帮助小不点，经历险阻，翻越山岭，摆脱旋转时空带来的迷惑，找到心爱的女朋友！" + '$' + "操作方法:" + '$' + "方向键左/右 或 数字键4/6：控制人物左/右移动" + '$' + "方向键上 或 数字键2：控制人物跳跃/控制菜单选项/控制显示文字翻页" + '$' + "方向键下 或 数字键8：控制菜单选项/控制显示文字翻页" + '$' + "数字键1：控制人物向左跳跃" + '$' + "数字键3：控制人物向右跳跃" + '$' + "确定键 或 数字键5：确定" + '$' + "左软键：对应左下角功能" + '$' + "右软键：对应右下角功能", FontHolder.font, new char[]{'$'}, 220);
        this.textX = 10;
        this.scrollY = this.scrollLimit = topBar.getHeight() + 16;
        this.bounceTick = 0;
    }

    public final void update() {

        canScrollDown = false;
        this.canScrollUp = false;

        // Down stays possible while the bottom of the text reaches the window bottom, 320 minus
        // bottomBar height minus 16.
        if (this.scrollY + this.lines.length * FontHolder.lineHeight >= 320 - bottomBar.getHeight() - 16) {

            this.canScrollDown = true;
        }

        if (this.scrollY < this.scrollLimit) {

            this.canScrollUp = true;
        }

        // back
        if (KeyActions.getInstance().consume(-7)) {

            // returnScreen comes from onCommand and is 0 until that is called.
            GameCanvas.getInstance().setScreen(returnScreen);
        }

        // scroll back up
        if (KeyActions.getInstance().consume(-1) && this.canScrollUp) {

            // Up steps always land back on scrollLimit: with a 30-pixel bar and 16-pixel lines,
            // scrollLimit is 46, one down press gives -2, and one up press returns to 46.
            this.scrollY = this.scrollY == this.scrollLimit ? this.scrollY : this.scrollY + 3 * FontHolder.lineHeight;
        }

        // scroll further down
        if (KeyActions.getInstance().consume(-2) && this.canScrollDown) {

            this.scrollY -= 3 * FontHolder.lineHeight;
        }

        // Sequence 0,1,2,3,4,0,...
        bounceTick = (bounceTick < 4 ? bounceTick + 1 : 0);
    }

    public final void release() {

        this.topBar = null;
        this.bottomBar = null;
        this.menuLabel = null;
    }

    public final void onCommand(int cmd) {

        this.returnScreen = cmd;
    }
}
