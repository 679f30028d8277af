/*
 * Dialog screen that passes null and its previous screen to Drawable. runCommand chooses between
 * the caller's ResultCallback, which gets an ActionEvent whose source is the chosen action, and
 * Drawable's own handling.
 */
package unnamed;

/**
 * Dialog bound to the screen it returns to (its previous screen). Once a ResultCallback is set,
 * the soft-key commands are reported to it instead of being run.
 */
public class BaseDialog extends Drawable {

    private ResultCallback callback;

    public BaseDialog(Drawable previousScreen) {
        super(null, previousScreen);
    }

    public final void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    void runCommand(NamedAction action) {
        if (this.callback != null) {
            this.callback.onResult(new ActionEvent(action));
        } else {
            super.runCommand(action);
        }
    }
}
