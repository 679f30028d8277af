/*
 * Stores the zone as soon as the selection changes; the panel argument is not kept and oldIndex is
 * ignored.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 区号选项监听器 —— 把选中序号加一保存为区号。
 */
final class ZoneOptionListener implements ValueListener {
    ZoneOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Zones are 1-based. Index 0 saves zone 1.
        Config.getInstance().setZone(selectedIndex + 1, "mjsdv8xu");
    }
}
