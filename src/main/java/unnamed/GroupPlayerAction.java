/*
 * Menu action that sends the fixed "0 combine" chat command through its controller on every press.
 */
package unnamed;

final class GroupPlayerAction extends NamedAction {
    private BotController controller;

    GroupPlayerAction(BotController controller, String text) {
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
