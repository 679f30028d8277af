/*
 * Single-method callback through which a result arrives as an ActionEvent.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ActionEvent event);
}
