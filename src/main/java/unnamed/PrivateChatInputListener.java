package unnamed;

final class PrivateChatInputListener implements TextInputHandler {

	private SameScreenChatAction action;

	PrivateChatInputListener(final SameScreenChatAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		SameScreenChatAction action;
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		(action = this.action).owner.sendChat(new StringBuffer("7 11").append(input).toString());
	}
}
