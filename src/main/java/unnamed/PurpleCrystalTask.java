/*
 * A task object with a single shared instance, created when the class loads, that advances one
 * step of a map-based quest loop each time restartTask runs. Based on the current map name and the
 * inherited questComplete and npcName state, it talks to the NPC, teleports, starts an encounter,
 * or moves toward the quest region. The keyword methods supply this task's search strings to
 * RingTask.
 */
package unnamed;

public final class PurpleCrystalTask extends RingTask {

	private static PurpleCrystalTask INSTANCE;
	
	static {
		INSTANCE = new PurpleCrystalTask();
	}

	public static PurpleCrystalTask getInstance() {
		return INSTANCE;
	}

	protected final void restartTask() {
		Log.debug("doCycle");
		if (!instance.isRunning()) {
			return;
		}
		
		// The task's own map is matched exactly, while the quest region is matched by prefix.
		// mapName must not be null when the prefix check is reached.
		if ("紫色水晶".equals(this.mapName)) {
			if (questComplete) {
				if (npcName == null) {
					this.robber.showText(new StringBuffer("找不到任务[").append(getNpcKeyword()).append("]").toString());
					return;
				}
				// The command is a line naming the NPC, followed by a second line holding "1".
				this.robber.getClient().sendText(new StringBuffer("npc 1000 ").append(npcName).append("\n1").toString());
				return;
			}
			this.robber.getClient().sendTeleport(6001);
		} else if (this.mapName.startsWith("紫晶区一")) {
			if (questComplete) {
				this.robber.getClient().sendTeleport(5001);
			} else {
				instance.onEncounter();
			}
		} else {
			this.robber.getClient().sendMapMove("sky", 700);
		}
	}

	protected final String getNpcKeyword() {
		return "最深重的堕落";
	}

	protected final String getNpcTitle() {
		return "祭祀用的";
	}

	/**
	 * Picks the measure character used with the item's name, depending on which marker text the
	 * name contains.
	 */
	protected final char getSeparatorChar(final String itemName) {
		if (itemName.indexOf(32905) != -1) {
			return '\u5757';
		}
		if (itemName.indexOf("骨髓") != -1) {
			return '\u6761';
		}
		return '\u4e2a';
	}

	protected final String getTaskKeyword() {
		return "紫色水晶";
	}

	public final String toString() {
		return "紫1(88)";
	}
}
