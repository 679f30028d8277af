/*
 * Ring sub-task driven by restartTask, which reads the inherited mapName, questComplete and
 * npcName and makes at most one client request per call. On its own map it either addresses the
 * found NPC or teleports; on a map starting with "蓝晶区一" it teleports when the quest is complete or
 * hands over to the shared task's encounter; on any other map it sends a map move toward "sky"
 * with 600. One INSTANCE is created when the class loads and is shared.
 */
package unnamed;

/**
 * 蓝色水晶跑环：the sixth ring sub-task, between 青1(72) and 紫1(88), shaped like its siblings.
 *
 * <P>The hub, area, sky number and label follow the siblings' pattern. The quest keyword, the item
 * title, the counting character and the portal codes are not given anywhere in the code: they are
 * plain placeholders (the codes are the pair most siblings use).
 */
public final class BlueCrystalTask extends RingTask
{
  private static BlueCrystalTask INSTANCE = new BlueCrystalTask();

  public static BlueCrystalTask getInstance() {
    return INSTANCE;
  }

  /**
   * Placeholder: the quest name is not known.
   */
  protected final String getNpcKeyword()
  {
    return "蓝色任务";
  }

  /**
   * Placeholder: null accepts any need/have message, as 黄1 does.
   */
  protected final String getNpcTitle() {
    return null;
  }

  protected final String getTaskKeyword() {
    return "蓝色水晶";
  }

  /**
   * Does nothing unless the shared task is running. On "蓝色水晶" it talks to the NPC, or reports that
   * none was found. On a map starting with "蓝晶区一" it leaves or raises an encounter. Anywhere else
   * it travels.
   */
  protected final void restartTask() {
    Log.debug("doCycle");
    if (!instance.isRunning()) return;
    if ("蓝色水晶".equals(this.mapName)) {
      if (this.questComplete) {
        if (this.npcName == null) {
          // A null npcName means no NPC was found, so the player gets a message with getNpcKeyword
          // in brackets and no request is sent.
          this.robber.showText(new StringBuffer("找不到任务[").append(getNpcKeyword()).append("]").toString());
        } else {
          // The request is "npc 1000 ", then the NPC name, a newline and "1", sent together as one
          // text.
          this.robber.getClient().sendText(new StringBuffer("npc 1000 ").append(this.npcName).append("\n1").toString());
        }
      }
      // Placeholder portal code.
      else this.robber.getClient().sendTeleport(5001);
    }
    else if (this.mapName.startsWith("蓝晶区一")) {
      // Placeholder portal code.
      if (this.questComplete)
        this.robber.getClient().sendTeleport(6001);
      else instance.onEncounter();
    }
    else
    {
      this.robber.getClient().sendMapMove("sky", 600);
    }
  }

  /**
   * Placeholder: the item is not known, so every count uses '个'.
   */
  protected final char getSeparatorChar(String line) {
    return '个';
  }

  public final String toString()
  {
    return "蓝1(80)";
  }
}
