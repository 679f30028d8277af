/*
 * Menu action that asks the controller's Robber to log in. It skips the request when the
 * controller marks the key as consumed.
 */
package unnamed;

final class LoginAction extends NamedAction {

    private BotController controller;

    LoginAction(BotController controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // After a key the menu took, the event only clears the flag and no login is requested.
        if (BotController.isKeyConsumed(this.controller)) {
            BotController.clearKeyConsumed(this.controller, false);
            return;
        }
        BotController.getRobber(this.controller).requestLogin();
    }
}
