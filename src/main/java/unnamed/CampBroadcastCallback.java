/*
 * Sends non-blank text from a text input as chat through the CampChatAction's owner, prefixed with
 * "7 65"; null or blank input is dropped.
 */
package unnamed;

final class CampBroadcastCallback implements TextInputHandler {
    private CampChatAction parent;

    CampBroadcastCallback(CampChatAction action) {
        this.parent = action;
    }

    @Override
    public final void onInput(String text) {
        if (text != null && text.trim().length() >= 1) {
            this.parent.owner.sendChat("7 65" + text);
        }
    }
}
