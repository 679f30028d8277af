/*
 * Holds only the destination. copy returns a fresh instance without a destination, so init must
 * come before start. start shows the destination, then, while holding DisplayManager.lock, removes
 * itself from the shared history and starts whatever is now first, so queued transitions run one
 * after another through nested calls.
 */
package unnamed;

import java.util.Vector;

/**
 * A change of screen queued in DisplayManager's history. This transition is immediate: start()
 * shows the destination at once, takes itself off the history and starts the next queued one.
 */
class Transition {

    private Drawable destination;

    Transition copy() {
        return new Transition();
    }

    /**
     * The source is not needed by an immediate change.
     */
    void init(Drawable source, Drawable destination) {
        this.destination = destination;
    }

    Drawable getDestination() {
        return this.destination;
    }

    void start() {
        DisplayManager manager = DisplayManager.getInstance();
        manager.showScreen(this.destination);
        synchronized (DisplayManager.lock) {
            Vector history = manager.getHistory();
            // Removing itself first means the head of the history is always the next transition to
            // start.
            history.removeElement(this);
            if (history.size() > 0) {
                ((Transition) history.elementAt(0)).start();
            }
        }
    }
}
