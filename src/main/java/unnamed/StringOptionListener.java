/*
 * Whenever the choice changes, stores the string of the selected entry in SettingsPanel's server
 * address list as the Config host.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 字符串选项监听器 —— 从服务器地址列表中选择目标服务器，保存到 Config。
 */
final class StringOptionListener implements ValueListener {
    StringOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        Config.getInstance().setHost(SettingsPanel.getServerAddresses().elementAt(selectedIndex).toString());
    }
}
