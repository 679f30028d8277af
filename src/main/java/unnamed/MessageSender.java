/*
 * Sends text the user types as a chat message through the chat screen's owner.
 */
package unnamed;

final class MessageSender implements TextInputHandler {

    private RumorChatAction owner;

    MessageSender(RumorChatAction chatScreen) {
        owner = chatScreen;
    }

    public final void onInput(String message) {
        // Null, empty and whitespace-only input is dropped without sending.
        if (message == null || message.trim().length() < 1) {
            return;
        }
        owner.owner.sendChat("7 6\n3\n" + message);
    }
}
