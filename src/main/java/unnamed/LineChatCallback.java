/*
 * Receives the typed 本线广播 text and sends it through the controller.
 */
package unnamed;

final class LineChatCallback implements TextInputHandler {
    private LineChatAction target;

    LineChatCallback(LineChatAction chatAction) {
        this.target = chatAction;
    }

    @Override
    public final void onInput(String text) {
        if (text != null && text.trim().length() >= 1) {
            // The prefix is joined with no space, so "hi" is sent as "7 18hi".
            this.target.owner.sendChat("7 18" + text);
        }
    }
}
