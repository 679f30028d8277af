/*
 * Abstract task base that keeps paused and stopped flags and paces the "kill" requests it sends
 * through the client. startBattle stores a timestamp in a static field, so every task shares it.
 * onEncounter compares that timestamp with Robber.killCycle and either sends at once or schedules
 * a WaitEncounterTask for the time that remains. The encountering flag stops overlapping requests,
 * and setKillCycle uses it too when it schedules a ResumeTask. scheduleTask runs callbacks on a
 * second timer.
 */
package unnamed;

import cn.jalvotia.robber.Callback;
import cn.jalvotia.robber.Robber;

import java.util.Timer;

/**
 * 任务的抽象基类。
 * 
 * <P>管理任务的暂停、停止状态以及遇怪的时间间隔。
 */
public abstract class AbstractTask extends CallbackAdapter implements Lifecycle
{
	/**
	 * 暂停
	 */
	protected boolean paused = false;

	/**
	 * 停止
	 */
	protected boolean stopped = true;

	/**
	 * Singleton captured when the task is created; onEncounter sends its requests through this
	 * reference.
	 */
	protected Robber robber = Robber.getInstance();

	protected String mapName = "";

	/**
	 * One background thread serves every task's delayed encounter and resume requests, so their
	 * tasks run there and not on the caller's thread.
	 */
	private static Timer scheduler = new Timer();

	/**
	 * Shared by all tasks. -1 means startBattle has never run.
	 */
	private static long lastBattleStart = -1L;

	/**
	 * True while an encounter or resume is pending. It blocks onEncounter and setKillCycle from
	 * scheduling a second one.
	 */
	private boolean encountering = false;


	/**
	 * 销毁任务时调用。
	 */
	public void onDestroy()
	{
		Log.write("销毁任务");
	}


	/**
	 * 初始化任务，地图名设为 myMap。
	 */
	public void onInit()
	{
		Log.write("初始化任务");
		mapName = "myMap";
	}


	/**
	 * 保存地图的名字，为 null 时不变。
	 */
	public void setMapName(String previous, String mapname)
	{
		if (null != mapname)
			mapName = mapname;
	}


	/**
	 * 暂停任务。
	 */
	public final void pause()
	{
		Log.write("暂停任务");
		Robber.getInstance().showText(new StringBuffer("暂停[").append(describe()).append(
				"]").toString());
		paused = true;
	}


	/**
	 * 恢复任务。
	 */
	public void resume()
	{
		Log.write("恢复任务");
		Robber.getInstance().showText(new StringBuffer("恢复[").append(describe()).append(
				"]").toString());
		paused = false;
	}


	/**
	 * 启动任务。
	 */
	public void start()
	{
		Log.write("启动任务");
		Robber.getInstance().showText(new StringBuffer("启动[").append(describe())
				.append("]").toString());
		// Both flags are cleared, so isRunning is true after start even if the task had been
		// paused.
		stopped = false;
		paused = false;
	}


	public final void stop()
	{
		Robber.getInstance().showText(new StringBuffer("停止[")
				.append(describe()).append("]").toString());
		Log.write("停止任务");
		// paused is left as it is; a later start clears it.
		stopped = true;
	}


	/**
	 * 更新事件并记录当前时间。
	 * @param event
	 */
	public final void startBattle(Event event)
	{
		super.startBattle(event);
		// The field is static, so a battle in any task delays every task's next encounter.
		AbstractTask.lastBattleStart = System.currentTimeMillis();
	}


	/**
	 * 请求遇怪；距上次记录的时间不足 killcycle 秒时延迟请求。
	 */
	public final void onEncounter()
	{
		Log.write("请求遇怪");
		// A request that is already pending is not repeated.
		if (encountering)
			return;
		encountering = true;
		// The -1 sentinel means no battle has been recorded yet, so the request is sent without
		// waiting.
		if (lastBattleStart == -1L)
		{
			Log.write("第一次遇怪");
			robber.getClient().sendText("kill");
			encountering = false;
			return;
		}
		else
		{
			long duration = System.currentTimeMillis() - lastBattleStart;
			// killCycle is in seconds. For example, 5 gives 5000 ms, and after 3200 ms
			// have passed the request waits a further 1800 ms.
			if (duration >= Robber.killCycle * 1000)
			{
				Log.write("战斗时间超过killcycle");
				robber.getClient().sendText("kill");
				encountering = false;
				return;
			}
			else
			{
				Log.write(new StringBuffer("等待[").append(Robber.killCycle * 1000 - duration).append("]毫秒遇怪").toString());
				// encountering stays true here, so further requests return early until
				// clearEncountering resets it.
				scheduler.schedule(new WaitEncounterTask(
						this),
						Robber.killCycle * 1000 - duration);
				return;
			}
		}
	}


	/**
	 * 任务运行中且未在等待时，延迟 killcycle 秒执行 ResumeTask。
	 */
	public final void setKillCycle(int seconds)
	{
		super.setKillCycle(seconds);

		// Only a running task schedules a resume.
		if (paused || stopped)
			return;
		if (encountering)
		{
			return;
		}
		encountering = true;
		scheduler.schedule(new ResumeTask(this),
				Robber.killCycle * 1000);
	}


	public final boolean isRunning()
	{
		if (stopped || paused)
		{
			return false;
		}
		return true;
	}


	public void onEvent(Container container)
	{}


	/**
	 * 描述信息
	 */
	public String describe()
	{
		// pause, resume, start and stop all show this text, so overriding it changes their
		// messages.
		return toString();
	}


	/**
	 * A separate Timer with its own thread, so callbacks queued here don't wait behind encounter
	 * delays on the other timer.
	 */
	private static Timer battleTimer = new Timer();

	protected final void scheduleTask(Callback r, long delay)
	{
		// The callback is wrapped with this task in a CallbackTask; the delay is in milliseconds.
		battleTimer.schedule(new CallbackTask(this, r), delay);
	}


	/**
	 * Lets other classes in this package clear the guard so that onEncounter and setKillCycle can
	 * schedule again.
	 */
	static void clearEncountering(AbstractTask task, boolean b)
	{
		task.encountering = false;
	}
}
