/*
 * Sends typed text through the owning action's BotController behind the prefix "7 11", with no
 * space between them, so "hi" goes out as "7 11hi". Blank input is dropped.
 */
package unnamed;

final class SameScreenChatCallback implements TextInputHandler {

	private SameScreenChatAction action;

	SameScreenChatCallback(final SameScreenChatAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		this.action.owner.sendChat("7 11" + input);
	}
}
