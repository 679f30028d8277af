/*
 * Fills the battle through the add calls as the batch is parsed. The getters hand back the
 * internal Vector objects themselves, so callers see and change the live lists. The turn length
 * and the status text are both computed from those lists on each call.
 */
package unnamed;

import java.util.Vector;

/**
 * 战斗事件：the state of one battle, parsed by PacketParser from a "combat" batch.
 *
 * <P>Holds the party members (each with its deputy attached), the enemies, the player's
 * skills, the deputy's skills and the game's own auto-fight flag. The hp/mp of the units are
 * updated in place after every round (Robber.endRound), so toString shows the current state.
 */
public final class Event {

    /**
     * Holds CharacterStats objects, as the cast in getTurnDuration relies on. Nothing in this
     * class ever removes from these lists.
     */
    private Vector allies = new Vector();
    private Vector enemies = new Vector();
    private Vector skills = new Vector();
    /**
     * Filled through addPet with PetEntry objects; toString prints neither these nor the skills.
     */
    private Vector pets = new Vector();

    /**
     * Whether the game fights this battle by itself ("auto" line). BattleController sends "f9" to
     * switch it when it differs from the chosen 战斗模式.
     */
    private boolean auto = false;

    public Event() {
    }

    public final void addPartyMember(CharacterStats member) {
        allies.addElement(member);
    }

    public final void addEnemy(CharacterStats enemy) {
        enemies.addElement(enemy);
    }

    public final void addSkill(Skill skill) {
        skills.addElement(skill);
    }

    public final void addPet(PetEntry pet) {
        pets.addElement(pet);
    }

    /**
     * 我方（CharacterStats）
     */
    public final Vector getAllies() {
        return allies;
    }

    /**
     * 敌方（CharacterStats）
     */
    public final Vector getEnemies() {
        return enemies;
    }

    public final Vector getSkills() {
        return skills;
    }

    public final Vector getPets() {
        return pets;
    }

    /**
     * Set from the battle start batch, and from a later round that carries an "auto" line.
     */
    public final void setAuto(boolean auto) {
        this.auto = auto;
    }

    /**
     * True while the game fights by itself, so no turn is left for the client to play.
     */
    public final boolean isFinished() {
        // Only the auto flag decides this, so a battle with no enemies left still reports false
        // while auto is off.
        return auto;
    }

    /**
     * The length of a turn in units of BattleController's turn delay. Inferred, as no timing comes
     * from the server: every unit (party member, deputy, enemy) acts once per turn, so a turn
     * lasts one delay per unit.
     */
    public final int getTurnDuration() {
        // Example: 2 enemies and 3 party members, one of them with a deputy, give 2 + 3 + 1 = 6.
        int count = enemies.size();
        for (int i = 0; i < allies.size(); i++) {
            count++;
            if (((CharacterStats) allies.elementAt(i)).getDeputy() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * One line per unit, party first, for 战斗信息 显示.
     */
    public final String toString() {
        // An empty side still gets its heading, so a battle with no enemies ends with the bare
        // "敌方：" line.
        StringBuffer buffer = new StringBuffer("我方：");
        for (int i = 0; i < allies.size(); i++) {
            buffer.append("\n").append(allies.elementAt(i));
        }
        buffer.append("\n敌方：");
        for (int i = 0; i < enemies.size(); i++) {
            buffer.append("\n").append(enemies.elementAt(i));
        }
        return buffer.toString();
    }
}
