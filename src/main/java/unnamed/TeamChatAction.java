/*
 * Named action that opens a text input whose result goes to a TeamChatCallback, which sends it
 * through owner.
 */
package unnamed;

final class TeamChatAction extends NamedAction {
    /**
     * Read by TeamChatCallback to send the entered text.
     */
    final BotController owner;

    TeamChatAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.showTextInput(new TeamChatCallback(this), "队伍聊天", 500, 0, "", BotController.getRobber(owner), owner);
    }
}
