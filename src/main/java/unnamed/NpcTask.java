/*
 * One shared instance runs a talk-then-answer cycle through its step and asked fields. talk sets
 * asked and schedules NpcTalkTask; the next menu clears asked and schedules SendTwoTask. start,
 * resume and endFight each begin the cycle again.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

/**
 * NPC任务：the second entry of the task list (Config.getFeatures).
 *
 * <P>Nothing but its companion classes shows what this task does, so its behaviour is inferred
 * from them: it talks to NPC 1003 with the chosen quest step ("npc 1003 q1" or "npc 1003 q2",
 * NpcTalkTask), answers the menu the NPC sends back with choice "2" (SendTwoTask), and talks to
 * the NPC again after every battle. The settings row chooses the step (QuestStepListener). The
 * server's side of this exchange is not known.
 */
public final class NpcTask extends AbstractTask {

    /**
     * This is an eagerly created singleton. The constructor is private.
     */
    private static NpcTask instance = new NpcTask();

    /** The quest step sent to the NPC: "q1" or "q2". */
    private String step = "q1";

    /** Set once the NPC was asked, until its menu has been answered. */
    private boolean asked = false;

    private NpcTask() {
    }

    public static NpcTask getInstance() {
        return instance;
    }

    /**
     * Does nothing unless the task is running.
     */
    private void talk() {
        if (!isRunning()) {
            return;
        }
        asked = true;
        // The talk is sent 100 ms later, through the task's scheduler.
        scheduleTask(new NpcTalkTask(this), 100L);
    }

    public final void start() {
        super.start();
        talk();
    }

    public final void resume() {
        super.resume();
        talk();
    }

    /**
     * Only the first menu after talking to the NPC is answered.
     */
    public final void setChoices(String title, String[] choices) {
        // The base class handles the menu first, even when this task ignores it.
        super.setChoices(title, choices);
        if (!isRunning() || !asked) {
            return;
        }
        // asked is cleared before scheduling, so a second menu arriving during the 100 ms wait is
        // not answered.
        asked = false;
        scheduleTask(new SendTwoTask(this), 100L);
    }

    /**
     * A battle has ended ("endfight").
     */
    public final void endFight() {
        super.endFight();
        talk();
    }

    public final void onEvent(Container container) {
        super.onEvent(container);
        ChoiceBox steps = new ChoiceBox(new Object[]{"步骤1", "步骤2"});
        // Any step other than "q2" shows 步骤1 as selected.
        steps.select("q2".equals(step) ? 1 : 0);
        steps.setListener(new QuestStepListener(this));
        container.add(UiHelper.createMainPanel("步骤", steps, 50));
    }

    public final String toString() {
        return "NPC任务";
    }

    /**
     * These static accessors let NpcTalkTask and QuestStepListener read and change the private
     * step.
     */
    static String getStep(NpcTask task) {
        return task.step;
    }

    static void setStep(NpcTask task, String step) {
        task.step = step;
    }
}
