/*
 * Skill entry that differs from its base only by the command prefix "pets ", which starts the text
 * sent for a deputy skill.
 */
package unnamed;

/**
 * 副官技能：a deputy (pet) skill parsed from the "pets|" line of a battle start.
 */
public final class PetEntry extends SkillBase
{
  /**
   * Inferred: Skill's prefix "skill " names the command after the "skill|" line its entries come
   * from, so a deputy skill, read from the "pets|" line, is sent as "pets 21 2". The plain deputy
   * attack stays "peta 20" (BattleController): pet attack / pet skill, as "attack 20" / "skill ".
   */
  protected final String getPrefix()
  {
    return "pets ";
  }
}
