/*
 * Named action whose result callback cancels the edit in the owning text editor.
 */
package unnamed;

final class CancelCommand extends NamedAction {

    private TextEditor owner;

    CancelCommand(TextEditor editor, String label) {
        super(label);
        owner = editor;
    }

    public final void onResult(ActionEvent event) {
        owner.cancel();
    }
}
