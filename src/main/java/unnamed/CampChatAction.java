/*
 * Soft-key action that opens a text input through UiHelper; its result goes to a new
 * CampBroadcastCallback that holds this action and, through it, the controller.
 */
package unnamed;

final class CampChatAction extends NamedAction {
    final BotController owner;

    CampChatAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.showTextInput(new CampBroadcastCallback(this), "阵营广播", 500, 0, "", BotController.getRobber(owner), owner);
    }
}
