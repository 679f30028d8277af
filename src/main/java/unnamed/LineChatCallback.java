package unnamed;

final class LineChatCallback implements TextInputHandler {
    private LineChatAction target;

    LineChatCallback(LineChatAction chatAction) {
        this.target = chatAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            LineChatAction chatAction = this.target;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(18).append(str);
            chatAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
