/*
 * Menu entry that asks for the next page of nearby players by sending "r", and only does so when a
 * client exists.
 */
package cn.jalvotia.robber;

import unnamed.ActionEvent;
import unnamed.NamedAction;

final class NextPageItem extends NamedAction { 
	private Robber robber;

	NextPageItem(Robber robber, String label) {
		super(label);
		this.robber = robber;
	}

	public final void onResult(ActionEvent event) {
		if (Robber.clientOf(robber) != null) {
			Robber.clientOf(robber).sendText("r");
		}
	}
}
