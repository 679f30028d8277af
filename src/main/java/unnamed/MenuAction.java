package unnamed;

final class MenuAction extends NamedAction {

    private BotController controller;

    MenuAction(BotController controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        // A pending disconnect consumes this event: the flag is cleared and the menu is not
        // shown.
        if (BotController.isDisconnected(this.controller)) {
            BotController.resetDisconnected(this.controller, false);
            return;
        }
        // Shows the menu first so the logged-in flag and refreshed buttons reflect the new state.
        BotController.getHost(this.controller).showMenu();
        BotController.setLoggedIn(this.controller, true);
        controller.refreshButtons();
    }
}
