/*
 * Runs as a singleton task that, while running, sends a map move for the selected boss area on
 * start and again on every resume. It also answers NPC texts by scheduling an NpcHitCommand. The
 * areas sit in a static list of ItemEntry values, each holding an id, a numeric type and a label.
 * The settings panel shows that list in a ChoiceBox whose ItemSelectionListener writes the choice
 * back through the static setters setBossId and setBossType.
 */
package unnamed;

import java.util.Vector;

public final class BossGrabTask extends AbstractTask implements PacketListener
{
    private static BossGrabTask instance;
    private String bossId;
    private int bossType;
    /**
     * Built once in the static block and shared by all callers of getBossList. Two entries share
     * the id "fbc" and differ only in type.
     */
    private static Vector bossList;

    static {
        // The constructor never reads bossList, so creating the instance before the list is filled
        // is harmless.
        BossGrabTask.instance = new BossGrabTask();
        (BossGrabTask.bossList = new Vector()).addElement(new ItemEntry("hjjd", 401, "\u6469\u6839\u5927\u4f50"));
        BossGrabTask.bossList.addElement(new ItemEntry("gzc", 239, "\u732b\u722a\u51f6\u624b"));
        BossGrabTask.bossList.addElement(new ItemEntry("lkd", 383, "\u6d1b\u514b\u738b"));
        BossGrabTask.bossList.addElement(new ItemEntry("htdl", 209, "\u5c24\u91d1"));
        BossGrabTask.bossList.addElement(new ItemEntry("xrzd", 614, "\u4f1a\u957f\u771f\u8eab"));
        BossGrabTask.bossList.addElement(new ItemEntry("gyd", 304, "\u8759\u8760\u738b"));
        BossGrabTask.bossList.addElement(new ItemEntry("fbc", 105, "\u7231\u65af\u7231\u6a21"));
        BossGrabTask.bossList.addElement(new ItemEntry("fbc", 108, "\u5df4\u57fa\u8239\u957f"));
    }

    /**
     * The defaults equal the first list entry, so a task started before any selection goes to that
     * area.
     */
    private BossGrabTask() {
        this.bossId = "hjjd";
        this.bossType = 401;
    }

    public static BossGrabTask getInstance() {
        return BossGrabTask.instance;
    }

    /**
     * Does nothing unless the task is running. Both start and resume call it, so the area is
     * entered on start and again on every resume.
     */
    private void sendSnatch() {
        if (!this.isRunning()) {
            return;
        }
        this.robber.getClient().sendMapMove(this.bossId, this.bossType);
    }

    public final void setNamedText(final int npcId, final String text) {
        super.setNamedText(npcId, text);
        if (!this.isRunning()) {
            return;
        }
        // Only texts starting with "h" or "ih" schedule an NpcHitCommand for npcId, after 100 ms.
        if (!text.startsWith("h") && !text.startsWith("ih")) {
            return;
        }
        this.scheduleTask(new NpcHitCommand(this, npcId), 100L);
    }

    public final void resume() {
        super.resume();
        this.sendSnatch();
    }

    public final void start() {
        super.start();
        this.sendSnatch();
    }

    public final void onEvent(final Container container) {
        super.onEvent(container);
        final ChoiceBox list;
        (list = new ChoiceBox(BossGrabTask.bossList)).setListener( new ItemSelectionListener(this));
        container.add(cn.jalvotia.robber.UiHelper.createMainPanel("\u5730\u70b9", list, 50));
    }

    public final String toString() {
        return "\u62a2Boss";
    }

    static Vector getBossList() {
        return BossGrabTask.bossList;
    }

    /**
     * These setters are static and take the task explicitly so code outside the class can write
     * the private fields. A new value only takes effect at the next start or resume, since
     * sendMapMove is sent only then.
     */
    static void setBossId(final BossGrabTask bossGrabTask, final String bossId) {
        bossGrabTask.bossId = bossId;
    }

    static void setBossType(final BossGrabTask bossGrabTask, final int bossType) {
        bossGrabTask.bossType = bossType;
    }
}
