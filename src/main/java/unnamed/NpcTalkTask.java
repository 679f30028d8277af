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
		// Sends the owner's payload under message code 1003 each time it runs.
		owner.robber.getClient().sendNpc(1003, NpcTask.getStep(owner));
	}
}
