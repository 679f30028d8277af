package unnamed;

final class CampBroadcastCallback implements TextInputHandler {
    private CampChatAction parent;

    CampBroadcastCallback(CampChatAction campBroadcastAction) {
        this.parent = campBroadcastAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            CampChatAction campBroadcastAction = this.parent;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(65).append(str);
            campBroadcastAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
