/*
 * Singleton dispatcher that forwards movement deltas to its registered listeners. The constructor
 * registers the GridController instance. setListener must run first: until it stores a screen,
 * isReady is false and dispatchMove only logs and returns. Once a screen is set, dispatchMove
 * encodes dx and dy into one string and passes it to each listener's applyMove, from the newest
 * listener back to the oldest.
 */
package unnamed;

public final class CameraController extends EventDispatcher {
    private static CameraController instance = null;
    private MainMenuScreen listener;
    /**
     * Becomes true on the first setListener call, and nothing here sets it back to false.
     */
    private boolean ready;

    private CameraController() {
        this.listener = null;
        this.ready = false;
        this.addListener(GridController.getInstance());
    }

    public static CameraController getInstance() {
        if (CameraController.instance == null) {
            CameraController.instance = new CameraController();
        }
        return CameraController.instance;
    }


    public final void setListener(final MainMenuScreen listener) {
        this.listener = listener;
        this.ready = true;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void dispatchMove(final int dx, final int dy) {
        if (this.listener == null) {
            // getInstance only creates the logger; log itself is static.
            DebugLog.getInstance();
            DebugLog.log(this, "\u6444\u50cf\u673a\u79fb\u52a8", "\u6444\u50cf\u673a\u76d1\u542c\u5668\u672a\u521d\u59cb\u5316", 1);
            return;
        }
        final String params = GfxUtil.encodeCoords(dx, dy);
        // notify registered listeners, last added first
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
            ((GridController) this.listeners.elementAt(i)).applyMove(params);
        }
    }
}
