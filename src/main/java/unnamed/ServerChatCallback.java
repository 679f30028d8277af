/*
 * Sends typed text through the owning action's BotController behind the prefix "7 14", with no
 * space between them, so "hi" goes out as "7 14hi". Blank input is dropped.
 */
package unnamed;

final class ServerChatCallback implements TextInputHandler {

	private ServerChatAction action;

	ServerChatCallback(final ServerChatAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		this.action.owner.sendChat("7 14" + input);
	}
}
