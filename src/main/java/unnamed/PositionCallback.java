package unnamed;

import cn.jalvotia.robber.Callback;

final class PositionCallback
  implements Callback
{
  private RingTask owner;

  PositionCallback(RingTask owner)
  {
    this.owner = owner;
  }

  /**
   * Restarts whichever task is current when this runs, which is not necessarily the owner.
   */
  public final void execute() { RingTask.getCurrentTask(this.owner).restartTask(); }

}
