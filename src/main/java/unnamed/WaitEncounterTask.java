/*
 * A one-shot TimerTask that holds its AbstractTask. The guard is cleared before the running check,
 * so a task that has stopped is also left unguarded.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 延迟遇怪：runs once the killcycle wait of AbstractTask.onEncounter is over. It releases the
 * task's encounter guard and asks again, which now sends "kill", as long as the task still runs.
 */
final class WaitEncounterTask extends TimerTask {
	private AbstractTask task;

	WaitEncounterTask(AbstractTask task) {
		this.task = task;
	}

	public final void run() {
		AbstractTask.clearEncountering(this.task, false);
		if (this.task.isRunning()) {
			this.task.onEncounter();
		}
	}
}
