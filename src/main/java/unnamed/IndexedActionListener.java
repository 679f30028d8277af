package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 索引操作监听器 —— 把选中序号加一保存为区号。
 */
final class IndexedActionListener implements ValueListener {
    IndexedActionListener(SettingsPanel i) {
    }

    public final void onValues(int panelIndex, int selectedIndex) {
        // Zones are 1-based. Index 0 saves zone 1.
        Config.getInstance().setZone(selectedIndex + 1, "mjsdv8xu");
    }
}
