package unnamed;

import java.util.Vector;

// 角色属性信息
public final class CharacterStats {
    private int id;
    private String name;
    private int hp;
    private int mp;
    private CharacterStats parent;

    /**
     * id -1 marks an unset id. With hp 0, a new instance counts as dead until setHp.
     */
    public CharacterStats() {
        id=-1;
        name = null;
        hp = 0;
        mp = 0;
        parent = null;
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

    public final CharacterStats getParent() {
        return parent;
    }

    public final void setParent(CharacterStats p) {
        parent = p;
    }

    // 是否已阵亡
    public final boolean isDead() {
        return hp <= 0;
    }

    /**
     * Every entry whose selected value matches this id or the parent's id is applied, in order;
     * within each entry this id is checked first. start becomes hp and end becomes mp. Without a
     * match nothing changes.
     */
    public final void applyEffects(Vector buffer) {
        for(int i = 0; i < buffer.size(); i++){
            Range range = ((Range)buffer.elementAt(i));
            if(range.getSelected() == id) {
                hp = range.getStart();
                mp = range.getEnd();
            } else if(parent != null && parent.id == range.getSelected()){
                parent.hp = range.getStart();
                parent.mp = range.getEnd();
            }
        }
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name).append("：");
        buffer.append("血量(").append(hp).append("%").append(") ");
        buffer.append("精力(").append(mp).append("%").append(") ");
        if (parent != null) {
            buffer.append("[");
            buffer.append(parent.toString());
            buffer.append("]");
        } else {
            // Without a parent the trailing space is removed. With a parent it stays before "[".
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
}
