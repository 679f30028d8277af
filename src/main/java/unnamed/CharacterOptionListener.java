/*
 * Settings listener that saves the chosen character slot to the shared Config on every change,
 * ignoring the previous index.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 角色选项监听器 —— 把选中序号加一保存为角色序号。
 */
final class CharacterOptionListener implements ValueListener {
    CharacterOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Character slots are 1-based. Index 2 saves slot 3.
        Config.getInstance().setCharacterSlot(selectedIndex + 1);
    }
}
