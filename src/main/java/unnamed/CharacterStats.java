package unnamed;

import java.util.Vector;

// 角色属性信息
public final class CharacterStats {
    private int id;
    private String name;
    private int hp;
    private int mp;
    private CharacterStats deputy;

    /**
     * id -1 marks an unset id. With hp 0, a new instance counts as dead until setHp.
     */
    public CharacterStats() {
        id=-1;
        name = null;
        hp = 0;
        mp = 0;
        deputy = null;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int i) {
        id=i;
    }

    public final void setName(String n) {
        name = n;
    }

    public final void setHp(int h) {
        hp = h;
    }

    public final void setMp(int m) {
        mp = m;
    }

    public final CharacterStats getDeputy() {
        return deputy;
    }

    public final void setDeputy(CharacterStats d) {
        deputy = d;
    }

    // 是否已阵亡
    public final boolean isDead() {
        return hp <= 0;
    }

    /**
     * Every entry whose selected value matches this id or the deputy's id is applied, in order;
     * within each entry this id is checked first. start becomes hp and end becomes mp. Without a
     * match nothing changes.
     */
    public final void applyEffects(Vector buffer) {
        for(int i = 0; i < buffer.size(); i++){
            Range range = ((Range)buffer.elementAt(i));
            if(range.getSelected() == id) {
                hp = range.getStart();
                mp = range.getEnd();
            } else if(deputy != null && deputy.id == range.getSelected()){
                deputy.hp = range.getStart();
                deputy.mp = range.getEnd();
            }
        }
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name).append("：");
        buffer.append("血量(").append(hp).append("%").append(") ");
        buffer.append("精力(").append(mp).append("%").append(") ");
        if (deputy != null) {
            buffer.append("[");
            buffer.append(deputy.toString());
            buffer.append("]");
        } else {
            // Without a deputy the trailing space is removed. With a deputy it stays before "[".
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
