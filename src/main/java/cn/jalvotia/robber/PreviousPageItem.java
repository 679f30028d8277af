/*
 * Menu entry that sends "l" to request the previous page of nearby players, doing nothing while
 * there is no client.
 */
package cn.jalvotia.robber;

import unnamed.ActionEvent;
import unnamed.NamedAction;

final class PreviousPageItem extends NamedAction { 
	private Robber robber;

	PreviousPageItem(Robber robber, String label) {
		super(label);
		this.robber = robber;
	}

	public final void onResult(ActionEvent event) {
		if (Robber.clientOf(robber) != null) {
			Robber.clientOf(robber).sendText("l");
		}
	}
}
