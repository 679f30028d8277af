/*
 * Soft-key action that asks the owning BotController to schedule a refresh, whatever the event
 * says.
 */
package unnamed;

final class CommandAction extends NamedAction {
    private BotController owner;

    CommandAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        owner.scheduleRefresh();
    }
}
