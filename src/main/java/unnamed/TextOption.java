/*
 * Holds an option's kind, text and integer values, each boxed as an Integer in array order; a null
 * array leaves the Vector empty.
 */
package unnamed;

import java.util.Vector;

public final class TextOption
{
    int kind;
    Vector values = new Vector();
    String text = "";

    public TextOption(int id, int kind, int[] values, String text)
    {
        int i;

        this.kind = kind;
        if(values != null)
        {
            for(i = 0; i < values.length; ++i)
                this.values.addElement(new Integer(values[i]));
        }

    this.text = text;
    }
}
