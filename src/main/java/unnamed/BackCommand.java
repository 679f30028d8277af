/*
 * Soft-key action that, when chosen, shows the screen it was built with, whatever screen is
 * current.
 */
package unnamed;

/**
 * Soft-key command that shows the screen to go back to.
 */
final class BackCommand extends NamedAction {

    private final Drawable target;

    BackCommand(Drawable owner, String label, Drawable target) {
        super(label);
        this.target = target;
    }

    public final void onResult(ActionEvent actionEvent) {
        this.target.show();
    }
}
