/*
 * Callback that receives a value's previous and new value together.
 */
package unnamed;

public interface ValueListener {

    void onValues(int oldValue, int newValue);

}
