/*
 * Timer task that counts down before an automatic login, ticking once a second and stopping early
 * if a login starts elsewhere.
 */
package cn.jalvotia.robber;

import java.util.TimerTask;

/**
 * Description: auto login task.
 */
final class ReconnectTask extends TimerTask {
	private int remainingSeconds;
	private Robber robber;

	ReconnectTask(Robber robber) {
		this.robber = robber;
		this.remainingSeconds = Config.getInstance().getTimeout();
	}

	public final void run() {
		while (remainingSeconds-- > 0 && !Robber.isLoggingIn(robber)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Shows the count on the first tick and then every fifth second; with a timeout of 35
			// that gives 34, then 29, 24 and so on down to 4.
			if (remainingSeconds + 1 == Config.getInstance().getTimeout()) {
				Robber.showReconnectCountdown(robber, remainingSeconds);
			} else if ((remainingSeconds + 1) % 5 == 0) { // every 5 second
				Robber.showReconnectCountdown(robber, remainingSeconds);
			}
		}
		if (!Robber.isLoggingIn(robber)) {
			robber.requestLogin();
		}
		Robber.clearReconnecting(robber, false);
	}
}
