package unnamed;

final class LoginAction extends NamedAction {

    private BotController mBotController;

    LoginAction(BotController controller, String str) {
        super(str);
        this.mBotController = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // While disconnected, the event only clears the flag and no login is requested.
        if (BotController.isDisconnected(this.mBotController)) {
            BotController.resetDisconnected(this.mBotController, false);
            return;
        }
        BotController.getRobber(this.mBotController).requestLogin();
    }
}
