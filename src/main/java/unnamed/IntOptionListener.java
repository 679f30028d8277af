/*
 * Parses the selected entry of SettingsPanel's timeout list as an int and stores it as the connect
 * timeout; a non-numeric entry throws NumberFormatException.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 整数选项监听器 —— 把选中的超时秒数保存为速度。
 */
final class IntOptionListener implements ValueListener {
    IntOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        Config.getInstance().setConnectTimeout(
                Integer.parseInt(SettingsPanel.getTimeouts().elementAt(selectedIndex).toString()));
    }
}
