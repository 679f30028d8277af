/*
 * TimerTask that reads the controller's mode and turn state when it fires and, if both allow,
 * sends all of the built commands as one text message through the client. It keeps no state of its
 * own, so it sees the controller as it is at run time.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 手动战斗检查：one second after a battle start in manual mode, sends the commands for the first
 * turn (BattleController.buildCommandsOf), as ReportSendTask does after each round. Nothing is sent
 * when the battle has ended meanwhile or the mode was switched to auto.
 */
final class DelayedCheckTask extends TimerTask {
	private BattleController controller;

	DelayedCheckTask(BattleController controller) {
		this.controller = controller;
	}

	public final void run() {
		if (!this.controller.isAutoMode() && this.controller.isTurnEnded()) {
			// buildCommandsOf is static and takes the controller, so the commands reflect its
			// state at this moment.
			BattleController.getRobber().getClient().sendText(BattleController.buildCommandsOf(this.controller));
		}
	}
}
