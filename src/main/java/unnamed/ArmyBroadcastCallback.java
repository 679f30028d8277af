/*
 * Sends non-blank text from a text input as chat through the LegionChatAction's owner, prefixed
 * with "7 61"; null or blank input is dropped.
 */
package unnamed;

final class ArmyBroadcastCallback implements TextInputHandler {
    private LegionChatAction parent;

    ArmyBroadcastCallback(LegionChatAction action) {
        this.parent = action;
    }

    @Override
    public final void onInput(String text) {
        if (text != null && text.trim().length() >= 1) {
            this.parent.owner.sendChat("7 61" + text);
        }
    }
}
