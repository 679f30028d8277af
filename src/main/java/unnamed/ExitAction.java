/*
 * Menu action that asks the controller's Robber to confirm exiting each time it is chosen.
 */
package unnamed;

final class ExitAction extends NamedAction {
    private BotController owner;

    ExitAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        BotController.getRobber(owner).confirmExit();
    }
}
