package unnamed;

final class SpinWaiter
implements Runnable {
    private final Loader owner;

    SpinWaiter(Loader owner) {
        this.owner = owner;
    }

    /**
     * Busy-waits without sleeping until Loader finishes or DialogScreen.busy becomes false.
     */
    public final void run() {
        while (!Loader.isFinished() && DialogScreen.busy) {
        }
    }
}
