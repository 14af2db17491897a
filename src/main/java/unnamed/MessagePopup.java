/*
 * A single popup, created lazily, that shows a message or a two-key choice over a tiled backdrop.
 * showMessage and showChoice split the text with GfxUtil, using '$' as the break character and
 * width 170. They then size a box centred on y 160 and make the popup visible. handleInput
 * consumes soft keys -6 and -7, reports to the listener and hides the popup. paint draws only
 * while visible and pulses the inner box shade on each call. isVisible tells callers whether input
 * and painting belong here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lightweight modal "popup" used like a message / choice dialog. Two modes:
 *  - choice (0): shows text + left/right softkeys; the listener gets 0 for the left key, 1 for the right key.
 *  - message (1): shows text + only the right softkey.
 */
public final class MessagePopup {

    private static MessagePopup instance = null;
    private int mode = 0;
    private boolean visible = false;
    private String[] lines;
    private int selectedIndex = 0;
    private PopupListener listener;
    private Image bottomBar;
    /**
     * Box height and top edge; for example, 3 lines with fontHeight 12 give drawH = 20 + 3 * 14 =
     * 62 and boxY = 160 - 31 = 129.
     */
    private int drawH = 80;
    private int boxY = 160 - drawH / 2;
    /**
     * Current grey level of the inner box and its change per paint call.
     */
    private int shade = 255;
    private int shadeStep = -5;

    private MessagePopup() {
        // Load errors are printed and not rethrown, so getInstance still returns an instance.
        try { bottomBar = GfxUtil.getOrLoadImage(bottomBar, "/setting/bottom_bar.png"); } catch (Exception e) { e.printStackTrace(); }
        shade = 255;
        shadeStep = -5;
    }

    public static MessagePopup getInstance() {
        if (instance == null) {
            instance = new MessagePopup();
        }
        return instance;
    }

    public void showMessage(String message) {
        // Clears the listener so the right key in message mode only hides the popup.
        listener = null;
        mode = 1;
        lines = GfxUtil.splitTextByChars(message, FontHolder.font, new char[]{'$'}, 170);

        drawH = 20 + lines.length * (FontHolder.fontHeight + 2);
        boxY = 160 - drawH / 2;

        visible = true;
    }

    public void showChoice(int mode, int selected, String message, PopupListener listener) {

        this.listener = listener;
        // Choice mode always opens with selectedIndex 0, which is the first value passed to the
        // listener.
        selectedIndex = 0;
        this.mode = 0;
        lines = GfxUtil.splitTextByChars(message, FontHolder.font, new char[]{'$'}, 170);

        drawH = 20 + lines.length * (FontHolder.fontHeight + 2);
        boxY = 160 - drawH / 2;

        visible = true;
    }

    public void handleInput() {
        if (!visible) return;

        // consume(-6) runs before the mode test, so in message mode a left soft key press is still
        // taken and discarded.
        if (KeyActions.getInstance().consume(-6) && mode == 0) {
            // choice: yes
            listener.onResult(selectedIndex, 0);
            visible = false;
        }
        if (KeyActions.getInstance().consume(-7)) {
            // The right key closes the popup in both modes; the listener is called only if one is
            // set.
            if (listener != null) listener.onResult(selectedIndex, 1);

            visible = false;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void paint(Graphics g) {
        if (!visible) return;
        GfxUtil.drawTiledBackdrop(g);

        // pulse the inner box between shades 140 and 255
        shade += shadeStep;
        // Starting at 255 with step -5, the shade falls to 135, below 140, and the step turns to
        // +5; on reaching 255 it turns back to -5.
        if (shade < 140 || shade >= 255) {
            shadeStep = (-(shadeStep));
        }


        // 边框
        g.setColor(0x333333);
        // Two filled circles sit on the box's vertical centre line at each side, with white
        // centres drawn next.
        g.fillArc(10, boxY + drawH / 2 - 10, 20, 20, 0, 360);
        g.fillArc(210, boxY + drawH / 2 - 10, 20, 20, 0, 360);
        g.setColor(16777215);
        //中心
        g.fillArc(15, boxY + drawH / 2 - 5, 10, 10, 0, 360);
        g.fillArc(215, boxY + drawH / 2 - 5, 10, 10, 0, 360);
        //黑色边框
        g.setColor(3355443);
        // Dark outer rounded box, then the pulsing inner box inset by 5 px on every side.
        g.fillRoundRect(20, boxY, 200, drawH, 55, 55);
        g.setColor(shade, shade, shade);
        g.fillRoundRect(25, boxY + 5, 190, drawH - 10, 50, 50);

        // Anchor 36 is BOTTOM|LEFT, so the bar's bottom edge lies on y 320.
        g.drawImage(bottomBar, 0, 320, 36);

        // 文案
        g.setColor(0);
        for (int i = 0; i < lines.length; i++) {
            // Anchor 20 is TOP|LEFT; rows start 10 px below the box top and are fontHeight + 2
            // apart, matching the 20 px padding in drawH.
            g.drawString(lines[i], 35, boxY + 10 + i * (FontHolder.fontHeight + 2), 20);
        }




        // Softkeys
        if (mode != 1) {
            // Left soft key (Yes)
            GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 0, 38, 14, 0, 3, 317, 36);
        }

        // Right soft key (No or OK)
        GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 14, 38, 14, 0, 237, 317, 40);

        // Decorative circles at fixed offsets from the box; anchor 3 centres each image on its
        // point.
        g.drawImage(GameCanvas.circleImages[3], 20, boxY + drawH + 2, 3);
        g.drawImage(GameCanvas.circleImages[0], 40, boxY + drawH + 5, 3);

        g.drawImage(GameCanvas.circleImages[3], 220, boxY -2, 3);
        g.drawImage(GameCanvas.circleImages[0], 200, boxY - 5, 3);

        g.drawImage(GameCanvas.circleImages[3], 190, boxY - 60, 3);

        g.drawImage(GameCanvas.circleImages[3], 50, boxY - 50, 3);

        g.drawImage(GameCanvas.circleImages[3], 80, boxY + drawH + 50, 3);
        g.drawImage(GameCanvas.circleImages[3], 150, boxY + drawH + 90, 3);

        g.drawImage(GameCanvas.circleImages[0], 170, boxY - 55, 3);
        g.drawImage(GameCanvas.circleImages[0], 40, boxY - 55, 3);

        g.drawImage(GameCanvas.circleImages[0], 80, boxY + drawH + 65, 3);
        g.drawImage(GameCanvas.circleImages[0], 160, boxY + drawH + 95, 3);

    }

}
