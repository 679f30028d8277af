/*
 * addEntry receives the list, the row's value, the row index and whether the row is selected, and
 * returns the component that draws it.
 */
package unnamed;

/**
 * Row renderer of a list widget: returns the component that draws one row of the list.
 */
public interface ViewFactory {

    Component addEntry(ChoiceBox list, Object value, int index, boolean selected);

    Component clear();

}
