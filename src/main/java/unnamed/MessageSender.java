package unnamed;

final class MessageSender implements InputCallback {

    private ChatScreen owner;

    MessageSender(ChatScreen chatScreen) {
        owner = chatScreen;
    }

    /**
     * Blank or whitespace-only messages are dropped; others go out with a fixed prefix through the
     * owner's chat sender.
     */
    public final void sendMessage(String message) {
        if (message == null || message.trim().length() < 1) {
            return;
        }
        ChatScreen chat = owner;
        StringBuffer append;
        append = new StringBuffer("7 6\n3\n").append(message);
        chat.owner.sendChat(append.toString());
    }
}
