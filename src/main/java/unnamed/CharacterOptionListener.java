package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 角色选项监听器 —— 把选中序号加一保存为线路 ID。
 */
final class CharacterOptionListener implements ValueListener {
    CharacterOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Line ids are 1-based. Index 2 saves line 3.
        Config.getInstance().setLineId(selectedIndex + 1);
    }
}
