package unnamed;

import java.util.TimerTask;

/**
 * When the timer fires, sends the buffer's current contents through the client of
 * BattleController's Robber.
 */
final class MessageSendTask extends TimerTask {
	private final StringBuffer buf;
	
	MessageSendTask(BattleController session, StringBuffer buf) {
		this.buf = buf;
	}

	public final void run() {
        BattleController.getRobber().getClient().sendText(this.buf.toString());
	}
}
