package unnamed;

final class TeamChatCallback implements TextInputHandler {
    private TeamChatAction parent;

    TeamChatCallback(TeamChatAction teamChatAction) {
        this.parent = teamChatAction;
    }

    @Override
    public final void onInput(String str) {
        if (str != null && str.trim().length() >= 1) {
            TeamChatAction teamChatAction = this.parent;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(7).append(' ').append(62).append(str);
            teamChatAction.owner.sendChat(stringBuffer.toString());
        }
    }
}
