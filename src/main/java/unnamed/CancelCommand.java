package unnamed;

final class CancelCommand extends NamedAction {

    private TextEditor owner;

    CancelCommand(TextEditor container, String action) {
        super(action);
        owner = container;
    }

    /**
     * Triggers the editor's cancel whenever this action fires; the event is ignored.
     */
    public final void onResult(ActionEvent err) {
        owner.cancel();
    }
}
