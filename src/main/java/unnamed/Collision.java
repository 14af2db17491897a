package unnamed;

public final class Collision {

    private static Collision instance = null;

    /**
     * 单例模式
     */
    private Collision() {
    }

    /**
     * The rectangles overlap when the centre distance is under half the sum of the sizes on both
     * axes. Integer division applies, so two width-10 boxes with centres 10 apart do not collide.
     */
    public static boolean collides(Rect rect, Rect rect1) {
        int dx = 0;
        int dy = 0;
        //中点
        dx = Math.abs((rect.x + rect.width / 2) - (rect1.x + rect1.width / 2));
        dy = Math.abs((rect.y + rect.height / 2) - (rect1.y + rect1.height / 2));

        if (dx < (rect.width + rect1.width) / 2
                && dy < (rect.height + rect1.height) / 2) {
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
