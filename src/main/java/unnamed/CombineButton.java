package unnamed;

final class CombineButton extends NamedAction {
    private BotController controller;

    CombineButton(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }

    /**
     * Each press sends the same combine command through the controller's sendChat.
     */
    public final void onResult(ActionEvent event) {
        this.controller.sendChat("0 combine");
    }
}
