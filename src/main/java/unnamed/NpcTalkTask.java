/*
 * Callback scheduled by NpcTask. The step is read when the callback runs, not when it is
 * scheduled, so a step changed in between is the one sent.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

final class NpcTalkTask implements Callback
{
	private NpcTask owner;

	NpcTalkTask(NpcTask owner)
	{
		this.owner = owner;
	}

	public final void execute()
	{
		// Talks to NPC 1003 with the owner's step each time it runs.
		owner.robber.getClient().sendNpc(1003, NpcTask.getStep(owner));
	}
}
