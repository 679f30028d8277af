/*
 * Stores the selected index plus one as the channel: index 0 gives channel 1, and index 2 gives
 * channel 3.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 数字选项监听器 —— 把选中序号加一保存为通道号。
 */
final class NumberOptionListener implements ValueListener {
    NumberOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        Config.getInstance().setChannel(selectedIndex + 1);
    }
}
