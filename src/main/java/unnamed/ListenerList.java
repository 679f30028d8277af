/*
 * Keeps listeners in the order they were added, and dispatch calls them in that order.
 */
package unnamed;

import java.util.Vector;

/**
 * The listeners of one component. dispatch tells each of them about a component that was
 * attached or detached.
 */
final class ListenerList {

    /**
     * Adding the same listener twice makes it run twice per dispatch; nothing here removes one.
     */
    private final Vector listeners = new Vector();

    ListenerList() {
    }

    void add(Listener listener) {
        this.listeners.addElement(listener);
    }

    void dispatch(Component component) {
        for (int i = 0; i < this.listeners.size(); i++) {
            ((Listener) this.listeners.elementAt(i)).componentChanged(component);
        }
    }
}
