/*
 * One-shot timer work bound to a single task. It always clears the task's encounter guard, and
 * calls resume only if the task is still running at that moment.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 恢复任务：runs killcycle seconds after a "killcycle" message reached a running task. It releases
 * the encounter guard that AbstractTask.setKillCycle set for the wait, then lets the task carry on
 * through its own resume, as long as it still runs.
 */
final class ResumeTask extends TimerTask {
	private AbstractTask task;

	ResumeTask(AbstractTask task) {
		this.task = task;
	}

	public final void run() {
		AbstractTask.clearEncountering(this.task, false);
		if (this.task.isRunning()) {
			this.task.resume();
		}
	}
}
