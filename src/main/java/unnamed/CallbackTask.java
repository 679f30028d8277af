/*
 * Timer task that calls the given Callback's execute each time the Timer fires it.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

import java.util.TimerTask;

final class CallbackTask extends TimerTask {
	private final Callback callback;
	
	CallbackTask(AbstractTask abstractTask, Callback callback) {
		this.callback = callback;
	}

	public final void run() {
		this.callback.execute();
	}
}
