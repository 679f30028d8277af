/*
 * A callback that, when run, sends the text "2" through its NpcTask's robber client.
 */
package unnamed;

import cn.jalvotia.robber.Callback;

final class SendTwoTask implements Callback
{
	private NpcTask owner;

	SendTwoTask(NpcTask task)
	{
		owner = task;
	}

	public final void execute()
	{
		owner.robber.getClient().sendText("2");
	}
}
