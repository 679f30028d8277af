/*
 * Battle command holding a skill id, a name and a mode; describe builds the command text from the
 * subclass prefix and the id. Unless the mode is 3, it appends a target id: that of the first
 * entry that is not dead. It uses 20 when every entry is dead or the vector is empty. Each entry
 * must be a CharacterStats.
 */
package unnamed;

import cn.jalvotia.robber.BattleCommand;

import java.util.Vector;

public abstract class SkillBase
  implements BattleCommand
{
  private int id = -1;

  private String name = null;

  private int mode = 1;

  public final String describe(Vector entries)
  {
    if (this.mode != 3) {
      CharacterStats found = null;
      for (int i = 0; i < entries.size(); i++) {
        CharacterStats stats = (CharacterStats)entries.elementAt(i);
        if (!stats.isDead()) {
          found = stats;

          break;
        }
      }
      // Example: prefix "skill ", id 7 and first live target 3 give "skill 7 3".
      int target = found == null ? 20 : found.getId();

      return new StringBuffer(String.valueOf(getPrefix())).append(this.id).append(" ").append(target).toString();
    }
    return new StringBuffer(String.valueOf(getPrefix())).append(this.id).toString();
  }

  protected abstract String getPrefix();

  public final void setId(int id) {
    this.id = id;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }
}
