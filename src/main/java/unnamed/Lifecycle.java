/*
 * Combines task control with TaskManager's notifications and a hook for building settings rows, on
 * top of the PacketListener callbacks. The control methods are start, stop, pause and resume. The
 * notifications are onInit, onDestroy and setMapName.
 */
package unnamed;

/**
 * 任务的生命周期：TaskManager 管理的一个任务。
 *
 * <P>The user starts, stops, pauses and resumes it; TaskManager tells it when it becomes or stops
 * being the current task, passes on the location from every title, and forwards every game event
 * through PacketListener. The settings dialog lets it add its own rows. AbstractTask implements it.
 */
public interface Lifecycle extends PacketListener {

    /**
     * Called when the task becomes the current task.
     */
    public void onInit();

    /**
     * Called when the task stops being the current task, and on the quit acknowledgement.
     */
    public void onDestroy();

    /**
     * These four come from the user. NpcTask, for example, runs the super version first and then
     * acts on it.
     */
    public void start();

    public void stop();

    public void pause();

    public void resume();

    /**
     * The location changed from previous to current (the text of a title message).
     */
    public void setMapName(String previous, String current);

    /**
     * Adds the task's own settings rows to the container.
     */
    public void onEvent(Container container);
}
