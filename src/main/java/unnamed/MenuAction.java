/*
 * Menu action that opens the host's menu, records that it is open and refreshes the controller's
 * buttons. It does none of this when the last key was consumed by the menu.
 */
package unnamed;

final class MenuAction extends NamedAction {

    private BotController controller;

    MenuAction(BotController controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // A key the menu took consumes this event: the flag is cleared and the menu is not
        // shown.
        if (BotController.isKeyConsumed(this.controller)) {
            BotController.clearKeyConsumed(this.controller, false);
            return;
        }
        // Shows the menu first so the menu-open flag and refreshed buttons reflect the new state.
        BotController.getHost(this.controller).showMenu();
        BotController.setMenuOpen(this.controller, true);
        controller.refreshButtons();
    }
}
