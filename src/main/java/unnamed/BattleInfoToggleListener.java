/*
 * Settings listener that writes one boolean to the shared Config whenever the choice changes; the
 * previous index is ignored.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 战斗信息开关监听器 —— 切换 battleInfoShown，即是否显示战斗信息。
 */
final class BattleInfoToggleListener implements ValueListener {
    BattleInfoToggleListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Battle info is shown only for index 1.
        Config.getInstance().setBattleInfoShown(selectedIndex == 1);
    }
}
