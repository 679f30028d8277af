/*
 * Immutable event that holds one source object, set at construction and read back with getSource;
 * it stores nothing else.
 */
package unnamed;

/**
 * Event handed to NamedAction.onResult and ResultCallback.onResult; its source is the action
 * that was chosen.
 */
public final class ActionEvent {

    private final Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }

    public final Object getSource() {
        return this.source;
    }
}
