/*
 * Soft-key action bound to one BotController; choosing it always sends the same fixed chat text,
 * and no state is kept between presses.
 */
package unnamed;

final class CenterSwitchAction extends NamedAction {
    private BotController controller;

    CenterSwitchAction(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }

    /**
     * Each press sends the same fixed two-line message through sendChat.
     */
    public final void onResult(ActionEvent event) {
        this.controller.sendChat("0 3\n7");
    }
}
