/*
 * RingTask for the green crystal quest. It supplies the NPC and task keywords and the counting
 * characters. Each restartTask call picks the next step from the current map name and the quest
 * flag.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

/**
 * Single shared RingTask variant, reached through getInstance.
 */
public final class GreenCrystalTask extends RingTask
{
  /**
   * Created when the class loads; every caller of getInstance shares this object.
   */
  private static GreenCrystalTask INSTANCE = new GreenCrystalTask();

  public static GreenCrystalTask getInstance() {
    return INSTANCE;
  }

  protected final String getNpcKeyword()
  {
    return "世界之树";
  }

  protected final String getNpcTitle() {
    return "世界之树的";
  }

  protected final String getTaskKeyword() {
    return "绿色水晶";
  }

  /**
   * Does nothing unless the shared task is running. On "绿色水晶" it talks to the NPC, or reports that
   * none was found. On a map starting with "绿晶区一" it leaves or raises an encounter. Anywhere else
   * it travels.
   */
  protected final void restartTask() {
    Log.debug("doCycle");
    // Checks the running flag of the shared task instance, not a flag of this object.
    if (!instance.isRunning()) return;
    if ("绿色水晶".equals(this.mapName)) {
      if (this.questComplete) {
        // With the quest flagged complete on this map, a null npcName only reports the failure.
        // Otherwise it talks to that NPC and answers with 1.
        if (this.npcName == null) {
          this.robber.showText(new StringBuffer("找不到任务[").append("世界之树").append("]").toString());
        } else {
          this.robber.getClient().sendText(new StringBuffer("npc 1000 ").append(this.npcName).append("\n1").toString());
        }
      }
      else this.robber.getClient().sendTeleport(12001);
    }
    else if (this.mapName.startsWith("绿晶区一")) {
      // On maps whose name starts with 绿晶区一, a completed quest teleports out. An unfinished one
      // raises an encounter instead.
      if (this.questComplete)
        this.robber.getClient().sendTeleport(8001);
      else instance.onEncounter();
    }
    else
    {
      this.robber.getClient().sendMapMove("sky", 400);
    }
  }

  /**
   * Counting character for an item line. Lines with neither keyword get '颗'.
   */
  protected final char getSeparatorChar(String line) {
    // A line holding both keywords gets '片', because 嫩叶 is tested first.
    if (line.indexOf("嫩叶") != -1) {
      return '片';
    }
    if (line.indexOf("嫩枝") != -1) {
      return '枝';
    }
    return '颗';
  }

  public final String toString()
  {
    return "绿1(64)";
  }
}
