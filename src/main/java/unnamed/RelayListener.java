package unnamed;

/**
 * Forwards data changes to the list and invalidates it on value changes.
 */
final class RelayListener implements ValueListener, DataObserver {

    private ChoiceBox list;

    private RelayListener(ChoiceBox list, byte b) {
        this.list = list;
    }

    public final void onDataChanged(int eventType, int offset) {
        list.onDataChanged(eventType, offset);
    }

    public final void onValues(int oldIndex, int newIndex) {
        list.invalidate();
    }

    RelayListener(ChoiceBox list) {
        this(list, (byte) 0);
    }
}
