/*
 * Draws spark streaks as coloured lines. update advances, recolours and removes Scroller particles
 * and randomly spawns new ones; render draws each unfinished one from its tail (fromX, fromY) to
 * its head (x, y). One shared instance is reached through getInstance. It starts paused, so
 * nothing moves or draws until resume, and pause keeps existing particles in place. setFast and
 * setNormal change how often sparks spawn.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SparkEffect {

    // singleton
    private static SparkEffect instance = null;

    private boolean running; // if false, skip update and render

    private Vector particles;

    private Random random;

    /**
     * A new spark spawns on about one update in spawnRate.
     */
    private int spawnRate;

    private SparkEffect() {

        this.random = new Random();
        this.running = false;
        this.spawnRate = 20;
        this.particles = new Vector();
    }

    public final void update() {

        Scroller s = null;

        if (!this.running) {

            return;
        }

        for (int i = 0; i < particles.size(); i++) {

            s = (Scroller) particles.elementAt(i);
            if (!s.isFinished()) {
                // The tail follows only once the head has moved 3 frames, and stops when ticks
                // passes 13.
                if (s.ticks <= 13 && s.frames >= 3) {
                    s.ticks++;
                    s.fromX += s.deltaX;
                    s.fromY += s.deltaY;
                }

                // animate movement
                if (s.frames <= 10) {
                    // The head keeps moving while frames is at most 10.
                    s.frames++;
                    s.x += s.stepX;
                    s.y += s.stepY;
                }

                // keep changing color
                s.red = 255 - 51 * s.ticks / 13;
                s.green = 255 - 102 * s.ticks / 13;
                s.blue = 255 - 255 * s.ticks / 13;
                // ticks 0 gives white, and ticks 13 gives (204, 153, 0). Beyond that, ticks 14
                // gives 201, 146 and -19, which these clamps hold at 204, 153 and 0.
                s.red = (s.red < 204) ? 0xCC : s.red;
                s.green = (s.green < 153) ? 0x99 : s.green;
                s.blue = (s.blue < 0) ? 0 : s.blue;
            }

            // remove if it's finish
            if (((Scroller) particles.elementAt(i)).isFinished()) {
                // Stepping i back keeps the element that shifts into slot i from being skipped.
                particles.removeElementAt(i--);
            }
        }

        // nextInt may be negative, but its remainder is still 0 about once in spawnRate calls:
        // roughly 1 in 20 normally, 1 in 5 after setFast.
        if (random.nextInt() % this.spawnRate == 0) {

            // Sparks start at the top edge, at x of 180 plus randomInRange(0, 110); the third
            // argument lies 140 to 170 to the left of that.
            int xPos = 180 + GfxUtil.randomInRange(0, 110);
            int yPos = 0;

            // create star effect
            particles.addElement(new Scroller(xPos, yPos, xPos - GfxUtil.randomInRange(140, 170), GfxUtil.randomInRange(35, 60)));
        }
    }

    public final void pause() {

        this.running = false;
    }

    public final void resume() {

        this.running = true;
    }

    public final void setFast() {

        this.spawnRate = 5;
    }

    public final void setNormal() {

        this.spawnRate = 20;
    }

    public final void render(Graphics pGraphics) {

        Scroller s;
        if (!running) return;

        for (int i = 0; i < this.particles.size(); i++) {

            s = (Scroller) particles.elementAt(i);

            if (!s.isFinished()) {

                pGraphics.setColor(s.red, s.green, s.blue);
                pGraphics.drawLine((int) s.fromX, (int) s.fromY, (int) s.x, (int) s.y);
            }
        }
    }

    public static SparkEffect getInstance() {

        if (instance == null) {

            instance = new SparkEffect();
        }
        return instance;
    }
}
