/*
 * Menu action that opens a text input titled 本服广播; the ServerChatCallback it creates reads owner
 * from it to send what is typed.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

final class ServerChatAction extends NamedAction {
	
	final BotController owner;

	ServerChatAction(final BotController owner, final String name) {
		super(name);
		this.owner = owner;
	}

	public final void onResult(final ActionEvent event) {
		UiHelper.showTextInput(new ServerChatCallback(this), "本服广播", 500, 0, "", BotController.getRobber(owner), owner);
	}
}
