/*
 * Menu action that opens a text input titled 发送谣言 for its BotController and hands the typed text
 * to a MessageSender made from this action.
 */
package unnamed;

final class RumorChatAction extends NamedAction {
    final BotController owner;

    RumorChatAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.showTextInput(new MessageSender(this), "发送谣言", 500, 0, "", BotController.getRobber(owner), owner);
    }
}
