package unnamed;

final class CancelAction extends NamedAction {

    private BotController mBotController;

    CancelAction(BotController controller, String str) {
        super(str);
        this.mBotController = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // After a key the menu took, the event only clears the flag and no login is requested.
        if (BotController.isKeyConsumed(this.mBotController)) {
            BotController.clearKeyConsumed(this.mBotController, false);
            return;
        }
        BotController.getRobber(this.mBotController).requestLogin();
    }
}
