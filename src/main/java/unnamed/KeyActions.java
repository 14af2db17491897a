/*
 * Keeps a singleton list of pending key codes, each wrapped in a KeyAction, so input code can
 * check once whether a key is waiting. register adds a code only if it is not already present, and
 * consume removes the first match and returns true. isRegistered checks without removing, and
 * clear drops every entry.
 */
package unnamed;

import java.util.Vector;

public final class KeyActions {
    private static KeyActions instance = null;
    private Vector keyActions = new Vector();

    private KeyActions() {
    }

    public static synchronized KeyActions getInstance() {
        if (instance == null) {
            instance = new KeyActions();
        }
        return instance;
    }

    protected final void register(int keyCode) {
       // Duplicates are ignored, so a key registered twice before it is consumed leaves a single
       // entry.
       for (int i = 0; i < this.keyActions.size(); i++)
        {
            if (((KeyAction)this.keyActions.elementAt(i)).keyCode == keyCode) {
                return;
            }
        }
        this.keyActions.addElement(new KeyAction(this,keyCode));
    }

    public synchronized final void unregister(int keyCode) {
       for (int i = 0; i < this.keyActions.size(); i++)
        {
            if (((KeyAction)this.keyActions.elementAt(i)).keyCode == keyCode) {
                this.keyActions.removeElementAt(i);
                return;
            }
        }
    }

    public final boolean isRegistered(int keyCode)
    {
        for (int i = 0; i < this.keyActions.size(); i++)
        {
            if (((KeyAction)this.keyActions.elementAt(i)).keyCode == keyCode) {
                return true;
            }
        }

        return false;
    }

    public final boolean consume(int keyCode) {
        // Because a match is removed, a second call for the same code returns false until the code
        // is registered again.
        for (int i = 0; i < this.keyActions.size(); i++)
        {
          if (((KeyAction)this.keyActions.elementAt(i)).keyCode == keyCode) {
                this.keyActions.removeElementAt(i);
                return true;
            }
        }

        return false;
    }

    protected final void clear() {
        if (this.keyActions.size() != 0)
        this.keyActions.removeAllElements();

    }
}
