/*
 * Menu action that opens a text input titled 同屏聊天; the SameScreenChatCallback it creates reads
 * owner from it to send what is typed.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

final class SameScreenChatAction extends NamedAction  {
	
	final BotController owner;

	SameScreenChatAction(final BotController owner, final String name) {
		super(name);
		this.owner = owner;
	}

	public final void onResult(final ActionEvent event) {
		UiHelper.showTextInput(new SameScreenChatCallback(this), "同屏聊天", 500, 0, "", BotController.getRobber(owner), owner);
	}
}
