package unnamed;

final class CommitCommand extends NamedAction {

    private TextEditor owner;

    CommitCommand(TextEditor container, String action) {
        super(action);
        owner = container;
    }

    /**
     * Triggers the editor's commit whenever this action fires; the event is ignored.
     */
    public final void onResult(ActionEvent err) {
        owner.commit();
    }
}
