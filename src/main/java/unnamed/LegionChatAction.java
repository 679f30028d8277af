/*
 * Menu action that opens a text input titled 军团广播. The entered text goes to an
 * ArmyBroadcastCallback bound to this action.
 */
package unnamed;

final class LegionChatAction extends NamedAction {
    final BotController owner;

    LegionChatAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.showTextInput(new ArmyBroadcastCallback(this), "军团广播", 500, 0, "", BotController.getRobber(owner), owner);
    }
}
