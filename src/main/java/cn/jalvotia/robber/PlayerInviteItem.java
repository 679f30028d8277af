/*
 * Menu entry for one nearby player; choosing it sends that player's 1-based list index followed by
 * " d" through the current client, if there is one.
 */
package cn.jalvotia.robber;

import unnamed.ActionEvent;
import unnamed.NamedAction;

final class PlayerInviteItem extends NamedAction { 
	private Robber robber;
	private final int index;

	PlayerInviteItem(Robber robber, String label, int index) {
		super(label);
		this.robber = robber;
		this.index = index;
	}

	public final void onResult(ActionEvent event) {
		if (Robber.clientOf(robber) != null) {
			Robber.clientOf(robber).sendText(String.valueOf(index) + " d");
		}
	}
}
