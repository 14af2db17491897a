/*
 * Plain data holder: label, key, three empty-defaulted strings and a count.
 */
package unnamed;

public final class MenuItemData {
    public String label;
    public String key;
    public String value = "";
    public String target = "";
    public String detail = "";
    public int count = 0;
}
