/*
 * Tests whether two axis-aligned rectangles overlap by comparing centre distances with half-size
 * sums on each axis; the singleton instance holds no state.
 */
package unnamed;

public final class Collision {

    private static Collision instance = null;

    /**
     * 单例模式
     */
    private Collision() {
    }

    public static boolean collides(Rect a, Rect b) {
        //中点
        int dx = Math.abs((a.x + a.width / 2) - (b.x + b.width / 2));
        int dy = Math.abs((a.y + a.height / 2) - (b.y + b.height / 2));

        // With widths of 10, centres 5 and 14 give dx 9 < 10, which overlaps; centres 5 and 15,
        // where the edges just touch, do not.
        if (dx < (a.width + b.width) / 2
                && dy < (a.height + b.height) / 2) {
            //中点距离小于两者半宽高之和即为碰撞
            return true;
        }
        return false;
    }

    public static Collision getInstance() {
        if (instance == null) {
            instance = new Collision();
        }
        return instance;
    }
}
