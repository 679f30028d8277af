/*
 * Menu action that opens the 本线广播 text input. It passes a LineChatCallback that reaches this
 * action's owner to send the text.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

final class LineChatAction extends NamedAction {

	final BotController owner;

	LineChatAction(final BotController owner, final String name) {
		super(name);
		this.owner = owner;
	}

	public final void onResult(final ActionEvent event) {
		UiHelper.showTextInput(new LineChatCallback(this), "本线广播", 500, 0, "", BotController.getRobber(owner), owner);
	}
}
