/*
 * Sends non-blank text from a text input as chat through the TeamChatAction's owner, prefixed with
 * "7 62"; null or blank input is dropped.
 */
package unnamed;

final class TeamChatCallback implements TextInputHandler {
    private TeamChatAction parent;

    TeamChatCallback(TeamChatAction teamChatAction) {
        this.parent = teamChatAction;
    }

    @Override
    public final void onInput(String text) {
        if (text != null && text.trim().length() >= 1) {
            this.parent.owner.sendChat("7 62" + text);
        }
    }
}
