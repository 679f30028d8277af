package unnamed;

/**
 * Forwards data-change ranges to the list and invalidates it on value changes.
 */
final class RelayListener implements ValueListener, DataObserver {

    private ListView list;

    private RelayListener(ListView list, byte b) {
        this.list = list;
    }

    public final void handleEvent(int start, int end) {
        list.onDataChanged(start, end);
    }

    public final void onValues(int start, int end) {
        list.invalidate();
    }

    RelayListener(ListView list) {
        this(list, (byte) 0);
    }
}
