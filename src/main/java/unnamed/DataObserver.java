/*
 * Callback through which a list model or a text field reports a change: eventType tells the kind
 * and offset tells where.
 */
package unnamed;

/**
 * Data-change listener of a list model or a text field. An ItemList reports (1, offset) after an
 * insert; a TextInput reports (0, 0) after its text is replaced.
 */
public interface DataObserver {

    void onDataChanged(int eventType, int offset);

}
