/*
 * Runs ring quests as a singleton that holds seven crystal tasks, and the user picks one of them
 * from the list onEvent builds. Each incoming game event goes to the superclass first and is then
 * checked against the current task's keywords, which updates its NPC name or quest state or
 * restarts it. Map-name and experience events don't act at once; they queue callbacks that refresh
 * later runs in order. Subclasses supply the keywords, title, separator and restart step, and the
 * base versions return null or do nothing.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

import java.util.Vector;

public class RingTask extends AbstractTask implements Lifecycle {

    /**
     * The order here is the order of the choice list, and the first entry becomes the current task
     * whenever onEvent runs.
     */
    private static Vector tasks = new Vector();
    protected static RingTask instance;

    protected String npcName = null;
    private RingTask currentTask = null;
    /**
     * True means the quest's conditions are met; a shortfall message or a newly accepted quest
     * sets it to false.
     */
    protected boolean questComplete = true;

    private Vector pendingActions = new Vector();

    static {
        tasks.addElement(RedCrystalTask.getInstance());
        tasks.addElement(OrangeCrystalTask.getInstance());
        tasks.addElement(YellowCrystalTask.getInstance());
        tasks.addElement(GreenCrystalTask.getInstance());
        tasks.addElement(CyanCrystalTask.getInstance());
        tasks.addElement(BlueCrystalTask.getInstance());
        tasks.addElement(PurpleCrystalTask.getInstance());

        instance = new RingTask();
    }

    protected RingTask() {
    }

    public static RingTask getInstance() {
        return instance;
    }

    protected void restartTask() {
    }

    protected String getNpcKeyword() {
        return null;
    }

    protected String getNpcTitle() {
        return null;
    }

    protected String getTaskKeyword() {
        return null;
    }

    public final void onEvent(Container activity) {
        super.onEvent(activity);
        ChoiceBox list = new ChoiceBox(tasks);
        list.setListener(new TaskSelectListener(this));
        if (tasks.size() > 0) {
            // The selection resets to the first task each time the panel is built, whatever was
            // chosen before.
            currentTask = (RingTask) tasks.elementAt(0);
        }
        activity.add(cn.jalvotia.robber.UiHelper.createMainPanel("跑环", list, 50));
    }

    public final void start() {
        super.start();
        if (currentTask != null) {
            currentTask.restartTask();
        }
    }

    public final void resume() {
        super.resume();
        if (currentTask != null) {
            currentTask.restartTask();
        }
    }

    public final void setMapName(final String mapName, String value) {
        super.setMapName(mapName, value);
        if (currentTask != null) {
            currentTask.setMapName(mapName, value);
        }
        // The callback is queued only while the singleton is running and a task is chosen.
        if (instance.isRunning() && currentTask != null) {
            enqueueAction(new MapNameCallback(this));
        }
    }

    public final void showHint(String hintText) {
        super.showHint(hintText);
        if (hintText == null) {
            return;
        }
        // Restarts only when the hint is about accepting a ring quest and names the current task's
        // NPC keyword, which must not be null here.
        if (currentTask != null && hintText.indexOf("领取跑环任务") != -1 && hintText.indexOf(currentTask.getNpcKeyword()) != -1) {
            currentTask.questComplete = false;
            currentTask.restartTask();
        }
    }

    public final void showMessage(String message) {
        super.showMessage(message);
        if (currentTask != null) {
            // Parses the counts after the markers 需要 and 现有, each up to the task's separator: with
            // '/' as separator, "需要5/现有3/" gives need 5 and have 3, so the quest is marked
            // incomplete and restarted.
            if ((currentTask.getNpcTitle() == null || message.indexOf(currentTask.getNpcTitle()) != -1) && message.indexOf("需要") != -1 && message.indexOf("现有") != -1) {
                // Any parse or index failure, such as a missing separator, is swallowed and leaves
                // the quest state unchanged.
                try {
                    int vi = message.indexOf("需要") + 2;
                    int needNum = Integer.parseInt(message.substring(vi, message.indexOf(currentTask.getSeparatorChar(message), vi)));
                    int ni = message.indexOf("现有") + 2;
                    int nowNum = Integer.parseInt(message.substring(ni, message.indexOf(currentTask.getSeparatorChar(message), ni)));
                    if (nowNum < needNum) {
                        currentTask.questComplete = false;
                        currentTask.restartTask();
                    }
                }
                catch (Exception e) {
                }
            }
            // Both checks can match one message, and when they do, this later one wins and the
            // quest ends up marked complete.
            if ((currentTask.getNpcTitle() == null || message.indexOf(currentTask.getNpcTitle()) != -1) && message.indexOf(currentTask.getNpcKeyword()) != -1 && message.indexOf("任务条件已满足") != -1) {
                currentTask.questComplete = true;
            }
        }
    }

    public final void addExperience(int own, int deputy) {
        super.addExperience(own, deputy);
        // mapName is inherited; experience gained on the task's own map queues a callback, and the
        // task keyword must not be null.
        if (currentTask != null && currentTask.getTaskKeyword().equals(mapName)) {
            enqueueAction(new ExperienceCallback(this));
        }
    }

    public final void setNamedText(int id, String value) {
        super.setNamedText(id, value);
        if (currentTask != null && currentTask.getNpcKeyword() != null) {
            int vi = value.indexOf(currentTask.getNpcKeyword());
            if (vi != -1) {
                // Takes the text between the nearest '[' and ']' before the keyword and drops one
                // leading '~': with keyword "Ring", "[~Elder]Ring quest" yields "Elder".
                int i = value.lastIndexOf('[', vi);
                int i2 = value.lastIndexOf(']', vi);
                if (i != -1 && i2 != -1) {
                    String s = value.substring(i + 1, i2);
                    if (s.charAt(0) == '~') {
                        s = s.substring(1);
                    }
                    Log.print(new StringBuffer().append("set npc: ").append(s).toString());
                    currentTask.npcName = s;
                }
            }
        }
    }

    public final void refresh() {
        super.refresh();
        // Each action is removed before it runs, so an action queued by a running callback is also
        // run in this same pass.
        while (!pendingActions.isEmpty()) {
            Callback action = (Callback) pendingActions.elementAt(0);
            pendingActions.removeElementAt(0);
            action.execute();
        }
    }

    private void enqueueAction(Callback runnable) {
        pendingActions.addElement(runnable);
    }

    protected char getSeparatorChar(String body) {
        // The base separator is the NUL char, so the count parsing in showMessage fails and is
        // skipped unless a subclass overrides this.
        return '\0';
    }

    public String toString() {
        return "天空跑环";
    }

    public final String describe() {
        // Gives "天空跑环" alone, or "天空跑环-" followed by the current task's text.
        return toString() + ((currentTask != null) ? "-" + currentTask : "");
    }

    public final void onInit() {
        super.onInit();
        if (currentTask != null) {
            // Initialisation reaches the chosen task only after this object's own.
            currentTask.onInit();
        }
    }

    static Vector getTasks() {
        return tasks;
    }

    static void setCurrentTask(RingTask ringTask, RingTask currentTask) {
        ringTask.currentTask = currentTask;
    }

    static RingTask getCurrentTask(RingTask ringTask) {
        return ringTask.currentTask;
    }

}
