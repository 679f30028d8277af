package unnamed;

final class MenuAction extends NamedAction {

    private BotController mBotController;

    MenuAction(BotController controller, String str) {
        super(str);
        this.mBotController = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // A pending disconnect consumes this event: the flag is cleared and the host is not
        // activated.
        if (BotController.isDisconnected(this.mBotController)) {
            BotController.resetDisconnected(this.mBotController, false);
            return;
        }
        // Activate first so the logged-in flag and refreshed buttons reflect the new state.
        BotController.getHost(this.mBotController).update();
        BotController.setLoggedIn(this.mBotController, true);
        mBotController.refreshButtons();
    }
}
