/*
 * Singleton battle helper that answers battle callbacks by sending text through the Robber client.
 * startBattle queues a message 500 ms ahead and, in manual mode, also schedules a delayed check.
 * endRound counts rounds, may schedule a ReportSendTask, and sends "eft". buildCommands turns the
 * configured skill and pet names into command lines, and other classes reach it through
 * buildCommandsOf. endFight arms a one-shot "ksbx ok" that the next setText sends. read and write
 * persist three settings unless the config key is locked.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

public final class BattleController extends CallbackAdapter implements Persistable,
		PacketListener
{
	/**
	 * Set through setRobber. It must be set before any callback that sends text, because those
	 * calls dereference it.
	 */
	private static Robber robber = null;

	/**
	 * Created eagerly, but every constructor call replaces it, so getInstance returns the
	 * controller built last unless setInstance overrides it.
	 */
	private static BattleController instance = new BattleController();

	/**
	 * 开启自动战斗。如果关闭，则采用半自动方式。
	 */
	private boolean autoMode = true;

	/**
	 * Persisted and gated by the config lock; at each fight end it arms ksbxPending.
	 */
	private boolean ksbxEnabled = false;

	private String targetSkill = "";

	private String targetPet = null;

	/**
	 * Milliseconds for each unit of battle.getTurnDuration(), used for the manual-mode report
	 * delay.
	 */
	private long turnDelay = 1500L;

	/**
	 * Shared by all controllers; every delayed send and check runs on this timer's single thread.
	 */
	private static Timer timer = new Timer();

	/**
	 * Armed by endFight and consumed by the next setText, so at most one "ksbx ok" goes out for
	 * each fight end.
	 */
	private boolean ksbxPending = false;

	/**
	 * 收到回合事件后置为 true，战斗结束时清除。
	 */
	private boolean turnEnded = false;

	/**
	 * Reset to 0 by endFight; it only feeds the console log in endRound.
	 */
	private int turnCount = 0;

	public BattleController()
	{
		instance = this;
	}


	public static void setRobber(Robber r)
	{
		robber = r;
	}


	public static BattleController getInstance()
	{
		return instance;
	}


	public static void setInstance(BattleController battleHelper)
	{
		instance = battleHelper;
	}


	public final void startBattle(Event roundStarted)
	{
		super.startBattle(roundStarted);

		// Also set here, not only in endRound, so a started battle counts as turn-ended until
		// endFight or confirmLogin clears it.
		turnEnded = true;

		StringBuffer messageBuilder = new StringBuffer();

		// Auto mode sends "f9\neft" unless the event is finished. Manual mode sends it only when
		// the event is finished; otherwise it sends just "eft" and adds a DelayedCheckTask after
		// 1000 ms.
		if (autoMode)
		{
			if (!roundStarted.isFinished())
				messageBuilder.append("f9\n");
		}
		else
		{
			if (roundStarted.isFinished())
				messageBuilder.append("f9\n");
			else
			{
				timer.schedule(new DelayedCheckTask(this), 1000L);
			}
		}
		messageBuilder.append("eft");
		// The message is sent 500 ms later from the timer thread.
		timer.schedule(new MessageSendTask(this, messageBuilder), 500L);
	}


	private String buildCommands()
	{
		try
		{
			StringBuffer commands = new StringBuffer();
			// An empty or null target skill stops at the first entry and falls back to "attack
			// 20". Pet commands are added only when the first stats entry has a deputy.
			boolean found = false;
			// Skills match by substring and the first match wins: the target "fire" picks a skill
			// named "firestorm" and appends its described command.
			for (int i = 0; i < battle.getSkills().size(); i++)
			{
				Skill skill = (Skill) battle.getSkills().elementAt(i);
				if (targetSkill != null && targetSkill.length() >= 1)
				{
					if (skill.getName().indexOf(targetSkill) != -1)
					{
						found = true;
						commands.append(skill.describe(battle.getEnemies()));
						commands.append("\n");
						break;
					}
				}
				else
				{
					break;
				}
			}

			if (!found)
			{
				commands.append("attack 20\n");
			}
			boolean petFound = false;
			// Element 0 of the allies is taken as the player; an empty list throws, and the catch
			// then returns "f9\n".
			CharacterStats player = (CharacterStats) battle.getAllies().elementAt(0);
			if (player.getDeputy() != null)
			{
				for (int i = 0; i < battle.getPets().size(); i++)
				{
					PetEntry pe = (PetEntry) battle.getPets().elementAt(i);

					// Pet names also match by substring. A null target stops the loop and falls
					// back to "peta 20", while an empty string matches the first pet, since
					// indexOf("") is 0.
					if (targetPet != null)
					{
						if (pe.getName().indexOf(targetPet) != -1)
						{
							petFound = true;
							commands.append(pe.describe(battle.getEnemies()));
							commands.append("\n");
							break;
						}
					}
					else
					{
						break;
					}
				}

				if (!petFound)
				{
					commands.append("peta 20\n");
				}
			}
			return commands.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returned after any exception, including a null battle.
		return "f9\n";
	}


	public final void endRound(Vector ranges, Boolean auto,
                                 boolean fightEnded)
	{
		turnEnded = true;

		// The counter is pre-incremented, so the first round logs 1.
		System.out.println(new StringBuffer("第<").append(++turnCount)
				.append(">回合结束").toString());

		if (battle == null)
		{
			// With battle null, buildCommands fails and so this always sends "f9\n".
			robber.getClient().sendText(buildCommands());
			return;
		}

		StringBuffer messageBuilder = new StringBuffer();
		try
		{
			// In manual mode mid-fight, a ReportSendTask fires after turnDuration × turnDelay ms;
			// for example 3 × 1500 gives 4500 ms. The return still runs the finally block, so
			// "eft" is sent whenever battle is non-null.
			if (!autoMode && !fightEnded)
			{
				timer.schedule(new ReportSendTask(this), battle.getTurnDuration() * turnDelay);

				return;
			}
		}
		finally
		{
			messageBuilder.append("eft");
			robber.getClient().sendText(messageBuilder.toString());
		}
	}


	public final void endFight()
	{
		super.endFight();
		turnCount = 0;
		turnEnded = false;

		// The one-shot reply is armed only if it is enabled when the fight ends.
		ksbxPending = ksbxEnabled;
	}


	/**
	 * A new login: a battle cut off by a logout or a dropped connection is over.
	 */
	public final void confirmLogin()
	{
		super.confirmLogin();
		turnEnded = false;
	}


	public final void setText(String text)
	{
		super.setText(text);

		if (ksbxPending)
		{
			ksbxPending = false;
			robber.getClient().sendText("ksbx ok");
		}
	}


	public final void setTurnDelay(long turnDelay)
	{
		this.turnDelay = turnDelay;
	}


	public final boolean isAutoMode()
	{
		return autoMode;
	}


	public final void setAutoMode(boolean autoMode)
	{
		this.autoMode = autoMode;
	}


	public final boolean isKsbxEnabled()
	{
		return ksbxEnabled;
	}


	public final void setKsbxEnabled(boolean ksbxEnabled)
	{
		// While this key is locked the setting can't change, and read and write skip the stream.
		if (Config.isLocked("mjsdv8xu"))
			return;
		this.ksbxEnabled = ksbxEnabled;
	}


	public final String getTargetSkill()
	{
		return targetSkill;
	}


	public final void setTargetSkill(String targetSkill)
	{
		this.targetSkill = targetSkill;
	}


	public final String getTargetPet()
	{
		return targetPet;
	}


	public final void setTargetPet(String targetPet)
	{
		this.targetPet = targetPet;
	}


	public final long getTurnDelay()
	{
		return turnDelay;
	}


	public final boolean isTurnEnded()
	{
		return turnEnded;
	}


	public final void read(DataInputStream in) throws IOException
	{
		if (Config.isLocked("mjsdv8xu"))
			return;
		// The field order must match write: two booleans, then a UTF string. writeUTF needs
		// targetSkill to be non-null.
		autoMode = in.readBoolean();
		ksbxEnabled = in.readBoolean();
		targetSkill = in.readUTF();
	}


	public final void write(DataOutputStream out) throws IOException
	{
		if (Config.isLocked("mjsdv8xu"))
			return;
		out.writeBoolean(autoMode);
		out.writeBoolean(ksbxEnabled);
		out.writeUTF(targetSkill);
	}


	static Robber getRobber()
	{
		return robber;
	}


	/**
	 * Gives other classes in the package access to the private command builder.
	 */
	static String buildCommandsOf(BattleController bc)
	{
		return bc.buildCommands();
	}
}
