/*
 * Sets the configured username to the entry at the selected index in the account list that
 * Config.getAccounts returns for the given key.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 列表项选中监听器 —— 从账号列表中选择用户名。
 */
final class ListItemListener implements ValueListener {
    ListItemListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        Config.getInstance().setUsername(
                Config.getAccounts("mjsdv8xu").elementAt(selectedIndex)
                        .toString());
    }
}
