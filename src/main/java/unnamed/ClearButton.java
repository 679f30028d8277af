package unnamed;

final class ClearButton extends NamedAction {
    private BotController controller;

    ClearButton(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }

    /**
     * Only opens the side dialog; the event itself is ignored.
     */
    public final void onResult(ActionEvent event) {
        this.controller.showSideDialog();
    }
}
