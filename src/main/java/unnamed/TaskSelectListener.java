/*
 * Connects a selection widget to RingTask: the chosen index is looked up in RingTask's task list,
 * and that task is made current for the owner given at construction.
 */
package unnamed;

final class TaskSelectListener
  implements ValueListener
{
  private RingTask owner;

  TaskSelectListener(RingTask owner)
  {
    this.owner = owner;
  }

  /**
   * oldIndex is not read. index must be in range for RingTask.getTasks(), and entries that are not
   * RingTasks are ignored.
   */
  public final void onValues(int oldIndex, int index) {
    Object obj = RingTask.getTasks().elementAt(index);

    if ((obj instanceof RingTask))
      RingTask.setCurrentTask(this.owner, (RingTask)obj);
  }
}
