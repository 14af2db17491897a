package unnamed;

import java.util.Vector;

/**
 * Delayed named events. postEvent queues a name with a delay in frames; dispatch, called once per
 * frame, counts the delays down and hands each event that is due to every listener.
 */
public final class EventBus extends EventDispatcher {
	private static EventBus instance = null;
	private Vector names = new Vector();
	private Vector delays = new Vector();

	private EventBus() {
	}

	public static EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public final synchronized void postEvent(int delayTicks, String name) {
		names.addElement(name);
		delays.addElement(new Integer(delayTicks));
	}

	public final void dispatch() {
		Vector due = new Vector();
		Object[] targets;
		synchronized (this) {
			for (int i = 0; i < names.size(); i++) {
				int left = ((Integer) delays.elementAt(i)).intValue() - 1;
				if (left <= 0) {
					due.addElement(names.elementAt(i));
					names.removeElementAt(i);
					delays.removeElementAt(i);
					i--;
				} else {
					delays.setElementAt(new Integer(left), i);
				}
			}
			targets = new Object[listeners.size()];
			listeners.copyInto(targets);
		}
		// Listeners get the events outside the lock and from copies, so a handler may post or
		// clear events.
		for (int i = 0; i < due.size(); i++) {
			for (int j = 0; j < targets.length; j++) {
				((GameEventListener) targets[j]).onEvent((String) due.elementAt(i));
			}
		}
	}

	/**
	 * Drops every pending event.
	 */
	public final synchronized void clear() {
		names.removeAllElements();
		delays.removeAllElements();
	}
}
