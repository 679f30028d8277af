package unnamed;

final class ArmyBroadcastCallback implements TextInputCallback {
    private ArmyBroadcastAction parent;

    ArmyBroadcastCallback(ArmyBroadcastAction armyBroadcastAction) {
        this.parent = armyBroadcastAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            ArmyBroadcastAction armyBroadcastAction = this.parent;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(61).append(str);
            armyBroadcastAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
