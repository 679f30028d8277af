/*
 * Named action whose result callback commits the edit in the owning text editor.
 */
package unnamed;

final class CommitCommand extends NamedAction {

    private TextEditor owner;

    CommitCommand(TextEditor editor, String label) {
        super(label);
        owner = editor;
    }

    public final void onResult(ActionEvent event) {
        owner.commit();
    }
}
