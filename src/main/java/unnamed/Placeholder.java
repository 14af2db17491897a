package unnamed;

public final class Placeholder {
   /**
    * Package-private, so only classes in this package can construct it.
    */
   Placeholder(GridController grid) {
   }
}
