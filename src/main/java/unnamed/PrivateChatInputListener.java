package unnamed;

final class PrivateChatInputListener implements InputCallback {

	private PrivateChatAction action;

	PrivateChatInputListener(final PrivateChatAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		PrivateChatAction action;
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		(action = this.action).owner.sendChat(new StringBuffer("7 11").append(input).toString());
	}
}
