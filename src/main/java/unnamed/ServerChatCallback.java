package unnamed;

final class ServerChatCallback implements TextInputHandler {

	private ServerChatAction action;

	ServerChatCallback(final ServerChatAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		ServerChatAction action;
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		(action = this.action).owner.sendChat(new StringBuffer("7 14").append(input).toString());
	}
}
