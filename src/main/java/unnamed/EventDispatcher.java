/*
 * Keeps a Vector of GridController listeners. addListener is synchronized, throws
 * NullPointerException on null and adds each listener only once.
 */
package unnamed;

import java.util.Vector;

public class EventDispatcher {

    public Vector listeners;

    public EventDispatcher() {
        this.listeners = new Vector();
    }

    public final synchronized void addListener(GridController listener) {
        if (listener == null) {
            throw new NullPointerException();
        } else if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

}
