/*
 * Plain data holder of public text fields and a level; name, extra and extraTwo start empty.
 */
package unnamed;

public final class ActionData {
    public String text;
    public String name = "";
    public int level;
    public String path;
    public String extra = "";
    public String extraTwo = "";
    public String summary;
}
