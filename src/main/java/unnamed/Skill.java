/*
 * Skill whose battle command text starts with the prefix "skill ".
 */
package unnamed;

import cn.jalvotia.robber.BattleCommand;

public final class Skill extends SkillBase
  implements BattleCommand
{
  protected final String getPrefix()
  {
    return "skill ";
  }
}
