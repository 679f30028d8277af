/*
 * Callback that, when fired, looks up the current RingTask through its owner and restarts it.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

final class ExperienceCallback
  implements Callback
{
  private RingTask owner;

  ExperienceCallback(RingTask owner)
  {
    this.owner = owner;
  }

  /**
   * Restarts whichever task is current when this runs, which is not necessarily the owner.
   */
  public final void execute() { RingTask.getCurrentTask(this.owner).restartTask(); }

}
