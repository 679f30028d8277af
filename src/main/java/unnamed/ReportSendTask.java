/*
 * Timer task that sends the command text BattleController builds for its session through Robber's
 * client.
 */
package unnamed;

import java.util.TimerTask;

final class ReportSendTask extends TimerTask {
	private BattleController session;
	
	ReportSendTask(BattleController session) {
		this.session = session;
	}

	public final void run() {
        BattleController.getRobber().getClient().sendText(BattleController.buildCommandsOf(this.session));
	}
}
