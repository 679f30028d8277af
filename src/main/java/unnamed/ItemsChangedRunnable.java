/*
 * Captures the list, event type and offset at the moment of the change, so the later run reports
 * exactly those values.
 */
package unnamed;

/**
 * Re-dispatches an ItemList change on the event thread, where ItemList notifies its listeners.
 */
final class ItemsChangedRunnable implements Runnable {

    private final ItemList itemList;

    private final int eventType;

    private final int offset;

    ItemsChangedRunnable(ItemList itemList, int eventType, int offset) {
        this.itemList = itemList;
        this.eventType = eventType;
        this.offset = offset;
    }

    public final void run() {
        ItemList.dispatchChange(this.itemList, this.eventType, this.offset);
    }
}
