/*
 * Runs a scene with a background, a spark effect, two character images on a bottom bar, and four
 * text items that fly in one after another. init loads the images, queues the items and activates
 * only the first. update moves each active item one step per call and activates the next once the
 * current one has arrived, while paint draws the active ones. release restores the spark speed,
 * drops the images and empties the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScene extends Scene {

    private Image girlImage;
    private Image boyImage;
    private Image bottomBar;
    private Vector messages = new Vector();

    /**
     * 绘制场景
     */
    public final void paint(Graphics g) {
        g.drawImage(GameCanvas.menuBackground, 0, 0, 20);
        g.drawImage(bottomBar, 0, 320, 36);
        SparkEffect.getInstance().render(g);
        GfxUtil.drawAnchoredWithAnchor(g, GameCanvas.settingIcon, 0, 14, 38, 14, 0, 237, 317, 40);
        g.drawImage(boyImage, 30, (320 - bottomBar.getHeight()) + 3, 36);
        g.drawImage(girlImage, 100, (320 - bottomBar.getHeight()) + 3, 36);
        g.setColor(0);
        for (int i = 0; i < messages.size(); i++) {
            TextItem textmove = (TextItem) messages.elementAt(i);
            if (textmove.active) {
                // The font grows by thirds of the flight: for a duration of 6, frames 0–1 are
                // small, 2–3 medium and 4 onward large.
                if (textmove.frame < textmove.duration / 3) {
                    g.setFont(FontHolder.small);
                } else if (textmove.frame < (textmove.duration * 2) / 3) {
                    g.setFont(FontHolder.medium);
                } else {
                    g.setFont(FontHolder.large);
                }
                GfxUtil.drawOutlinedString(g, textmove.text, textmove.x, textmove.y, 33, 0xffffff, 0);
            }
        }

    }

    /**
     * 初始化场景
     */
    public final void init() {
        SparkEffect.getInstance().setFast();
        try {
            girlImage = GfxUtil.getOrLoadImage(girlImage, "/role/girl.png");
            boyImage = GfxUtil.getOrLoadImage(boyImage, "/role/boy.png");
            bottomBar = GfxUtil.getOrLoadImage(bottomBar, "/setting/bottom_bar.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        messages.addElement(new TextItem(this, "\u606d", 0, 160, 60, 160, 6));
        messages.addElement(new TextItem(this, "\u559c", 100, 80, 100, 160, 6));
        messages.addElement(new TextItem(this, "\u901a", 140, 240, 140, 160, 6));
        messages.addElement(new TextItem(this, "\u5173", 240, 160, 180, 160, 6));
        // Only the first item starts active; update activates each later one in turn.
        TextItem textmove = (TextItem) messages.elementAt(0);
        textmove.active = true;
        ProgressScreen.addProgress(100);
    }

    /**
     * 更新场景
     */
    public final void update() {
        for (int i = 0; i < messages.size(); i++) {

            TextItem textmove = (TextItem) messages.elementAt(i);
            if (!textmove.active) {
                continue;
            }
            boolean moving = false;
            // Once frame reaches duration, the item is snapped to its target so it ends exactly
            // there.
            if (textmove.frame < textmove.duration) {
                moving = true;
                textmove.x += textmove.stepX;
                textmove.y += textmove.stepY;
                textmove.frame++;
            } else {
                textmove.x = textmove.targetX;
                textmove.y = textmove.targetY;
            }
            // The next item is activated during the same pass, so it takes its first step in this
            // same update call; setting active again on later calls changes nothing.
            if (!moving && i + 1 < messages.size()) {
                textmove = (TextItem) messages.elementAt(i + 1);
                textmove.active = true;
            }
        }

        if (KeyActions.getInstance().consume(-7)) {
            GameCanvas.getInstance().switchScreen(0, true);
        }
    }

    /**
     * 清空场景
     */
    public final void release() {
        // Undoes the setFast from init; clearing messages stops a later init from adding a second
        // set of four items.
        SparkEffect.getInstance().setNormal();
        girlImage = null;
        boyImage = null;
        bottomBar = null;
        messages.removeAllElements();
    }

    public final void onCommand(int command) {
    }
}
