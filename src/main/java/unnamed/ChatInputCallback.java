package unnamed;

final class ChatInputCallback implements TextInputCallback {
    private LineBroadcastAction target;

    ChatInputCallback(LineBroadcastAction chatAction) {
        this.target = chatAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            LineBroadcastAction chatAction = this.target;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(18).append(str);
            chatAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
