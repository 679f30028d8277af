package unnamed;

import cn.jalvotia.robber.Callback;

import java.util.TimerTask;

final class CallbackTask extends TimerTask {
	private final Callback banner;
	
	CallbackTask(AbstractTask abstractTask, Callback banner) {
		this.banner = banner;
	}

	public final void run() {
		this.banner.execute();
	}
}
