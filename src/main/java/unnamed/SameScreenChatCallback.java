package unnamed;

final class SameScreenChatCallback implements TextInputHandler {

	private SameScreenChatAction action;

	SameScreenChatCallback(final SameScreenChatAction action) {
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
