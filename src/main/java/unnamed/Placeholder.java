package unnamed;

/**
 * DialogScreen's callback after a won level: the next level is opened through BlockGrid.
 */
public final class Placeholder implements ResultCallback {
   /**
    * Package-private, so only classes in this package can construct it.
    */
   Placeholder(GridController grid) {
   }

   public final void onResult(int result) {
      // confirmSelection reads the advanced level: past the last one it shows the ending.
      GameCanvas.getInstance().setLevel(GameCanvas.getInstance().getLevel() + 1);
      BlockGrid.getInstance().confirmSelection();
   }
}
