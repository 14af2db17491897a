package unnamed;

final class SpinWaiter
implements Runnable {
    private final ResourceCheck owner;

    SpinWaiter(ResourceCheck owner) {
        this.owner = owner;
    }

    /**
     * Busy-waits without sleeping until ResourceCheck finishes or DialogScreen.busy becomes false.
     */
    public final void run() {
        while (!ResourceCheck.isLoaded() && DialogScreen.busy) {
        }
    }
}
