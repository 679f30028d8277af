/*
 * Single shared ring task for the 橙色水晶 quest chain. Each restartTask call reads mapName,
 * questComplete and npcName, then does one thing: sends one client command, shows a message or
 * starts a fight. Repeated calls move the task forward one step at a time. The overrides give the
 * base class its NPC and task keywords, the NPC title, the separator char and the display label.
 */
package unnamed;

public final class OrangeCrystalTask extends RingTask {

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static OrangeCrystalTask INSTANCE = new OrangeCrystalTask();

    public static OrangeCrystalTask getInstance() {
        return INSTANCE;
    }

    /**
     * Only one branch runs per call. It is picked by the exact map name first, then by the map
     * name prefix, then by the fallback.
     */
    protected final void restartTask() {
        Log.debug("doCycle");
        // Does nothing unless the ring task is running.
        if (!instance.isRunning()) {
            return;
        }
        if ("橙色水晶".equals(this.mapName)) {
            if (this.questComplete) {
                // A null npcName means the task NPC was not found, so only a message is shown.
                if (this.npcName == null) {
                    this.robber.showText(new StringBuffer().append("找不到任务[").append("燃血的大地").append("]").toString());
                    return;
                } else {
                    // With npcName X, the text sent is "npc 1000 X" followed by a second line "1".
                    this.robber.getClient().sendText(new StringBuffer().append("npc 1000 ").append(this.npcName).append("\n1").toString());
                    return;
                }
            }
            // Reached only while the quest is not complete.
            this.robber.getClient().sendTeleport(5001);
        } else if (this.mapName.startsWith("橙晶区一")) {
            if (this.questComplete) {
                this.robber.getClient().sendTeleport(6001);
            } else {
                // Until the quest items are complete, it fights instead of sending a code.
                instance.onEncounter();
            }
        } else {
            // Any map outside both areas gets this same move, whatever questComplete says.
            this.robber.getClient().sendMapMove("sky", 200);
        }
    }

    @Override
    protected final String getNpcKeyword() {
        return "燃血的大地";
    }

    @Override
    protected final String getNpcTitle() {
        return "染血的";
    }

    @Override
    protected final char getSeparatorChar(String str) {
        // The separator depends on whether the text contains that character.
        if (str.indexOf(39045) != -1) {
            return '\u9897';
        }
        return '\u5757';
    }

    @Override
    protected final String getTaskKeyword() {
        return "橙色水晶";
    }

    @Override
    public final String toString() {
        return "橙1(48)";
    }
}
