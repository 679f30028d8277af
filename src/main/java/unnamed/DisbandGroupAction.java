/*
 * Soft-key action tied to a BotController. Its only job is to send one fixed command text to the
 * game client, which it reaches through BotController.getRobber.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

final class DisbandGroupAction extends NamedAction {
    private BotController controller;

    DisbandGroupAction(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }

    /**
     * Presses are ignored unless loginState is 1. The message goes straight to the client, not
     * through sendChat.
     */
    public final void onResult(ActionEvent event) {
        if (Robber.loginState == 1) {
        	// getRobber is a static accessor that takes the controller, and the text goes out
        	// unchanged as one message.
        	BotController.getRobber(this.controller).getClient().sendText("1 4\nd");
        }
    }
}
