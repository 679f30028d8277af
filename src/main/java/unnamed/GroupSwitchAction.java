/*
 * Menu action that writes one fixed message straight to the Robber's client, gated by the global
 * loginState.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

final class GroupSwitchAction extends NamedAction {
    private BotController controller;
    
    GroupSwitchAction(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }
    
    /**
     * Sends only when loginState is 1, and otherwise the press does nothing. The message bypasses
     * sendChat and goes directly to the client.
     */
    public final void onResult(ActionEvent event) {
        if (Robber.loginState == 1) {
            // The message starts with a newline, so its first line is empty.
            BotController.getRobber(this.controller).getClient().sendText("\n5");
        }
    }
}
