/*
 * Callback that, on execute, sends a text command naming a fixed NPC id through the owner's robber
 * client.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

final class NpcHitCommand implements Callback {

    private final int npcId;
    private BossGrabTask owner;

    NpcHitCommand(BossGrabTask owner, int npcId) {
        this.owner = owner;
        this.npcId = npcId;
    }

    @Override
    public final void execute() {
        // With npcId 12, the text sent is "npc 12 h".
        this.owner.robber.getClient().sendText("npc " + this.npcId + " h");
    }
}
