/*
 * A singleton built in a static initializer. restartTask branches on the inherited mapName and
 * questComplete fields and sends at most one command per call through robber's client.
 * getTaskKeyword returns the same string that restartTask compares mapName with, while
 * getNpcKeyword appears only in the message shown when npcName is null.
 */
package unnamed;

public final class YellowCrystalTask extends RingTask
{
    private static YellowCrystalTask instance;

    static {
        YellowCrystalTask.instance = new YellowCrystalTask();
    }

    public static YellowCrystalTask getInstance() {
        return YellowCrystalTask.instance;
    }

    /**
     * Does nothing unless the task is running. If mapName equals the task keyword, a completed
     * task sends "npc 1000 " plus npcName and "\n1"; otherwise it teleports to 5001. Names with
     * the other prefix teleport to 6001 once complete and call onEncounter before that. Every
     * other name enters area "sky" 300.
     */
    protected final void restartTask() {
        Log.debug("doCycle");
        // The running check is made on RingTask.instance, the shared instance, not on this object.
        if (!RingTask.instance.isRunning()) {
            return;
        }
        // The exact match is tested before the prefix. mapName must not be null, because
        // startsWith is called on it directly.
        if (!"\u9ec4\u8272\u6c34\u6676".equals(mapName)) {
            if (mapName.startsWith("\u9ec4\u6676\u533a\u4e00")) {
                if (questComplete) {
                    robber.getClient().sendTeleport(6001);
                }
                else {
                    RingTask.instance.onEncounter();
                }
            }
            else {
                robber.getClient().sendMapMove("sky", 300);
            }
        }
        else if (questComplete) {
            // This checks the npcName field; getNpcKeyword() only supplies the text of the
            // message.
            if (npcName == null) {
                // Shows the message and returns without sending anything to the client.
                robber.showText(new StringBuffer().append("\u627e\u4e0d\u5230\u4efb\u52a1[").append(this.getNpcKeyword()).append("]").toString());
                return;
            }
            robber.getClient().sendText(new StringBuffer().append("npc 1000 ").append(npcName).append("\n1").toString());
        }
        else {
            robber.getClient().sendTeleport(5001);
        }
    }

    @Override
    protected final String getNpcKeyword() {
        return "\u5723\u5149\u95ea\u8000";
    }

    @Override
    protected final String getNpcTitle() {
        return null;
    }

    /**
     * The character returned depends on which of two substrings s contains, checked in this order,
     * with a default otherwise.
     */
    @Override
    protected final char getSeparatorChar(final String s) {
        // s must not be null, since indexOf is called on it.
        char c;
        if (s.indexOf("\u8089\u4f53") != -1) {
            c = '\u5177';
        }
        else if (s.indexOf("\u9aa8\u9abc") != -1) {
            c = '\u526f';
        }
        else {
            c = '\u4e2a';
        }
        return c;
    }

    @Override
    protected final String getTaskKeyword() {
        return "\u9ec4\u8272\u6c34\u6676";
    }

    @Override
    public final String toString() {
        return "\u9ec41(56)";
    }
}
