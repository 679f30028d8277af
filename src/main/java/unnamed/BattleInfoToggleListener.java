package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 战斗信息开关监听器 —— 切换 autoLogin，即是否显示战斗信息。
 */
final class BattleInfoToggleListener implements ValueListener {
    BattleInfoToggleListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Auto login is on only for index 1.
        Config.getInstance().setAutoLogin(selectedIndex == 1);
    }
}
