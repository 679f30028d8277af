/*
 * Menu action bound to one BotController. Each time it fires, it sends the fixed text "0 3", a
 * line break and "3" through that controller.
 */
package unnamed;

final class ServerSwitchAction extends NamedAction {

    private BotController owner;

    ServerSwitchAction(BotController controller, String label) {
        super(label);
        owner = controller;
    }

    /**
     * Sends a fixed command string whenever the action fires, ignoring the event.
     */
    public final void onResult(ActionEvent event) {
        owner.sendChat("0 3\n3");
    }

}
