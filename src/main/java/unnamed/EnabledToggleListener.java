package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 启用开关监听器 —— 切换自动登录。
 */
final class EnabledToggleListener implements ValueListener {
    EnabledToggleListener(SettingsPanel i) {
    }

    public final void onValues(int panelIndex, int selectedIndex) {
        // Auto login is on only for index 1.
        Config.getInstance().setAutoLogin(selectedIndex == 1);
    }
}
