/*
 * A task object with a single shared instance, created when the class loads, that advances one
 * step of a map-based quest loop each time restartTask runs. It follows the same path as
 * PurpleCrystalTask, with its own map names, teleport targets, map-move argument and NPC keywords.
 */
package unnamed;

public final class RedCrystalTask extends RingTask {

	private static RedCrystalTask INSTANCE;
	
	static {
		INSTANCE = new RedCrystalTask();
	}

	public static RedCrystalTask getInstance() {
		return INSTANCE;
	}

	protected final void restartTask() {
		Log.debug("doCycle");
		if (!instance.isRunning()) {
			return;
		}
		
		// An exact match selects the task map. Other maps are then checked by prefix, which fails
		// if mapName is null.
		if ("红色水晶".equals(this.mapName)) {
			if (questComplete) {
				if (npcName == null) {
					this.robber.showText(new StringBuffer("找不到任务[").append(getNpcKeyword()).append("]").toString());
					return;
				}
				this.robber.getClient().sendText(new StringBuffer("npc 1000 ").append(npcName).append("\n1").toString());
				return;
			}
			// Teleport targets are the reverse of PurpleCrystalTask's: this one goes to 5001 from
			// the task map and to 6001 when the quest is complete.
			this.robber.getClient().sendTeleport(5001);
		} else if (this.mapName.startsWith("红晶区一")) {
			if (questComplete) {
				this.robber.getClient().sendTeleport(6001);
			} else {
				instance.onEncounter();
			}
		} else {
			this.robber.getClient().sendMapMove("sky", 100);
		}
	}

	protected final String getNpcKeyword() {
		return "河蟹的诱惑";
	}

	protected final String getNpcTitle() {
		return "香辣蟹";
	}

	/**
	 * Returns one measure character when the item name contains the given character code, and
	 * another for every other name.
	 */
	protected final char getSeparatorChar(final String itemName) {
		if (itemName.indexOf(33050) != -1) {
			return '\u53ea';
		}
		return '\u5757';
	}

	protected final String getTaskKeyword() {
		return "红色水晶";
	}

	public final String toString() {
		return "红1(40)";
	}
}
