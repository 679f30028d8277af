package unnamed;

final class ToggleAction extends NamedAction {

    private BotController mBotController;

    ToggleAction(BotController controller, String str) {
        super(str);
        this.mBotController = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // A key the menu took consumes this event: the flag is cleared and the host is not
        // activated.
        if (BotController.isKeyConsumed(this.mBotController)) {
            BotController.clearKeyConsumed(this.mBotController, false);
            return;
        }
        // Activate first so the menu-open flag and refreshed buttons reflect the new state.
        BotController.getHost(this.mBotController).update();
        BotController.setMenuOpen(this.mBotController, true);
        mBotController.refreshButtons();
    }
}
