/*
 * Base for drawable objects, holding a position, a size, a visibility flag and a separate Rect for
 * collision bounds. The Rect is created in the constructor while x, y, width and height are still
 * 0. Nothing here keeps it in step with the position, so subclasses update it, as
 * HeroSprite.syncHitbox does. getLeft, getTop and the bounds getters read the Rect, not x and y.
 */
package unnamed;

public abstract class Sprite {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean visible;
    protected Rect bounds;

    public Sprite() {
        this.visible = true;
        this.bounds = new Rect(this.x, this.y, this.width, this.height);
    }

    public final void setX(final int x) {
        this.x = x;
    }

    public final void setY(final int y) {
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getLeft() {
        return this.bounds.x;
    }

    public final int getTop() {
        return this.bounds.y;
    }

    public final int getBoundsWidth() {
        return this.bounds.width;
    }

    public final int getBoundsHeight() {
        return this.bounds.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Returns the sprite's own Rect, so a caller that changes it changes the hitbox.
     */
    public final Rect getBounds() {
        return this.bounds;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
