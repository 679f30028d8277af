/*
 * Holds one current task and forwards game callbacks to it, while paused and stopped flags gate
 * starting, pausing, resuming and switching. start and resume work as toggles: start stops a
 * running task, and resume pauses one that is not paused. switchTask replaces the task only once
 * it is stopped, calling onDestroy on the old one and onInit on the new one. Most forwarding
 * methods call task with no null check, so a task must be set first.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

import java.util.Vector;

/**
 * 任务管理器，管理当前任务的运行
 *
 */
public final class TaskManager extends CallbackAdapter implements PacketListener {

    private boolean paused = false;
    /**
     * Starts as true, so no task runs until start is called.
     */
    private boolean stopped = true;

    /**
     * Used only to show status text, and must be set through setRobber before any path that shows
     * text.
     */
    private static Robber robber = null;
    private static final TaskManager instance = new TaskManager();

    private Lifecycle task = null;

    /**
     * Holds the last text given to setText, which is passed to the task together with the next
     * text.
     */
    private String previousMessage = null;

    /**
     * 构造任务管理器，无法在外部构造本类，使用 TaskManager.getInstance() 方法
     * @see TaskManager#getInstance()
     */
    private TaskManager() {
    }

    /**
     * 设置用于显示提示的 Robber
     * 
     * @param r
     */
    public static void setRobber(Robber r) {
        TaskManager.robber = r;
    }

    /**
     * 获取任务管理器
     * @return 任务管理器
     */
    public static final TaskManager getInstance() {
        return instance;
    }

    /**
     * 获取当前正在运行的任务
     * @return 当前的任务
     */
    public final Lifecycle getCurrentTask() {
        return task;
    }

    private void stopCurrentTask() {
        if (stopped) {
            return;
        }
        if (task == null) {
            robber.showText("没有可用的任务");
            return;
        }
        task.stop();
        stopped = true;
    }

    /**
     * 暂停当前任务
     */
    public final void pauseTask() {
        if (paused || stopped) {
            return;
        }
        if (task == null) {
            robber.showText("没有可用的任务");
            return;
        }
        task.pause();
        paused = true;
    }

    public final boolean switchTask(Lifecycle task) {
        if (task == null) {
            return false;
        }
        // A task of the same class counts as the current one even if it is a different instance,
        // so nothing changes and true is returned.
        if (this.task != null && task.getClass() == this.task.getClass()) {
            return true;
        }
        // A running task is only stopped here. The call returns false, and the caller must call
        // switchTask again to install the new task.
        if (this.task != null && !stopped) {
            stopCurrentTask();
            return false;
        }
        if (this.task != null) {
            this.task.onDestroy();
        }

        Log.debug("换新任务：" + task);
        this.task = task;
        this.task.onInit();
        return true;
    }

    public final void setText(String message) {
        super.setText(message);
        try {
            task.setMapName(previousMessage, message);
        } finally {
            // The finally block updates previousMessage even if the task throws.
            previousMessage = message;
        }
    }

    public final void confirmLogin() {
        super.confirmLogin();
        // A task paused by a dropped connection runs again after the login, unless it was stopped
        // meanwhile.
        if (paused && !stopped && task != null) {
            task.resume();
            paused = false;
        }
    }

    public final void confirmQuit() {
        super.confirmQuit();
        stopCurrentTask();
        // onDestroy runs even if the task was already stopped.
        task.onDestroy();
    }

    public final void startBattle(Event battle) {
        task.startBattle(battle);
    }

    public final void endRound(Vector ranges, Boolean auto,
            boolean fightEnded) {
        task.endRound(ranges, auto, fightEnded);
    }

    public final void endFight() {
        task.endFight();
    }

    public final void showHint(String hint) {
        task.showHint(hint);
    }

    public final void showMessage(String message) {
        task.showMessage(message);
    }

    /**
     * 启动当前任务；任务已在运行时则停止它
     */
    public final void start() {
        // Acts as a toggle: if a task is running, it is stopped instead of started.
        if (!stopped) {
            stopCurrentTask();
            return;
        }
        // Starting requires Robber.loginState to equal 1.
        if (Robber.loginState != 1) {
            robber.showText("登录以后才能启动任务");
            return;
        }
        if (!stopped) {
            return;
        }
        if (task == null) {
            robber.showText("没有可用的任务");
            return;
        }
        task.start();
        paused = false;
        stopped = false;
    }

    public final void resume() {
        // Acts as a toggle: when the task is not paused, it is paused instead. pauseTask does
        // nothing if the task is stopped.
        if (!paused) {
            pauseTask();
            return;
        }
        if (task == null) {
            robber.showText("没有可用的任务");
            return;
        }
        if (Robber.loginState != 1) {
            robber.showText("登录以后才能恢复任务");
            return;
        }
        // A stopped task is never resumed, even if it is marked paused.
        if (!paused || stopped) {
            return;
        }
        if (task == null) {
            robber.showText("没有可用的任务");
            return;
        }
        task.resume();
        paused = false;
    }

    public final void setKillCycle(int seconds) {
        task.setKillCycle(seconds);
    }

    public final void setNamedText(final int index, final String text) {
        task.setNamedText(index, text);
    }

    public final void refresh() {
        task.refresh();
    }

    public final void addExperience(int own, int deputy) {
        task.addExperience(own, deputy);
    }

    public final void setChoices(String choice, String[] options) {
        task.setChoices(choice, options);
    }

}
