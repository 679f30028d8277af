package unnamed;

final class ArmyBroadcastCallback implements TextInputHandler {
    private LegionChatAction parent;

    ArmyBroadcastCallback(LegionChatAction armyBroadcastAction) {
        this.parent = armyBroadcastAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            LegionChatAction armyBroadcastAction = this.parent;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(61).append(str);
            armyBroadcastAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
