/*
 * Plain data holder: a count, an enabled flag and three strings, defaulting empty.
 */
package unnamed;

public final class ItemInfo {
    public int count = 0;
    public boolean enabled = false;
    public String text = "";
    public String caption = "";
    public String tag = "";

}
