/*
 * Ring-task step for one area. restartTask looks at the current map name and the quest state, then
 * hands in at the NPC, teleports, calls onEncounter or moves toward the area. The overrides supply
 * the keywords, title and counting characters that RingTask works with.
 */
package unnamed;

public final class CyanCrystalTask extends RingTask {
	/**
	 * Created eagerly, and getInstance() always returns this one instance.
	 */
	private static CyanCrystalTask INSTANCE = new CyanCrystalTask();
	
	public static CyanCrystalTask getInstance() {
		return INSTANCE;
	}

	/**
	 * Each call sends at most one request. The next step happens on a later call, with mapName
	 * updated by then.
	 */
	protected final void restartTask() {
		Log.debug("doCycle");
		// Does nothing unless the ring task is running.
		if (!instance.isRunning()) {
			return;
		}
		// The action depends on the current map name and on whether the quest items are complete.
		if ("青色水晶".equals(this.mapName)) {
			if (questComplete) {
				if (npcName == null) {
					robber.showText("找不到任务[" + "幽雅之风" + "]");
					return;
				}
				// The NPC request is the NPC's name followed by a newline and the choice '1'.
				robber.getClient().sendText("npc 1000 " + npcName + '\n' + '1');
				return;
			}
			robber.getClient().sendTeleport(6002);
		} else if (mapName.startsWith("青晶区一")) {
			if (questComplete) {
				robber.getClient().sendTeleport(5002);
			} else {
				instance.onEncounter();
			}
		} else {
			// On any other map, a map move to "sky" with 500 is sent.
			robber.getClient().sendMapMove("sky", 500);
		}
	}

	@Override
	protected final String getNpcKeyword() {
		return "幽雅之风";
	}
	
	@Override
	protected final String getNpcTitle() {
		return "蝙蝠";
	}

	@Override
	protected final char getSeparatorChar(String npcType) {
		if (npcType.indexOf("翅膀") != -1) {
			return '只';
		}
		if (npcType.indexOf("爪子") != -1) {
			return '个';
		}
		// The default applies when neither keyword occurs in npcType.
		return '颗';
	}
	
	@Override
	public final String toString() {
		return "青1(72)";
	}
	
	@Override
	protected final String getTaskKeyword() {
		return "青色水晶";
	}

}
