/*
 * Reports true once AppMain.instance holds a non-null value.
 */
package unnamed;

public final class ResourceCheck {
   public static boolean isLoaded() {
      return AppMain.instance != null;
   }
}
