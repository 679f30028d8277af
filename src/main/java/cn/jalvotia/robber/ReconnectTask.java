package cn.jalvotia.robber;

import java.util.TimerTask;

/**
 * Description: auto login task.
 */
final class ReconnectTask extends TimerTask {
	private int remainingSeconds;
	private Robber game;

	ReconnectTask(Robber robber) {
		this.game = robber;
		this.remainingSeconds = Config.getInstance().getTimeout();
	}

	public final void run() {
		while (remainingSeconds-- > 0 && !Robber.isLoggingIn(game)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (remainingSeconds + 1 == Config.getInstance().getTimeout()) {
				Robber.showReconnectCountdown(game, remainingSeconds);
			} else if ((remainingSeconds + 1) % 5 == 0) { // every 5 second
				Robber.showReconnectCountdown(game, remainingSeconds);
			}
		}
		if (!Robber.isLoggingIn(game)) {
			game.requestLogin();
		}
		Robber.clearReconnecting(game, false);
	}
}
