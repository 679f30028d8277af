/*
 * Index 1 sets mode 2 and moves the server navigator to the last address; any other index sets
 * mode 1 and selects the first address.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 开关切换监听器 —— 切换模式，同时调整服务器地址选项。
 */
final class ToggleListener implements ValueListener {
    private final ChoiceBox navigator;

    ToggleListener(SettingsPanel panel, ChoiceBox navigator) {
        this.navigator = navigator;
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        if (selectedIndex == 1) {
            Config.getInstance().setMode(2);
            // The last address index is size() - 1, so an empty address list gives -1.
            this.navigator.setSelectedIndex(SettingsPanel.getServerAddresses().size() - 1);
        } else {
            Config.getInstance().setMode(1);
            this.navigator.setSelectedIndex(0);
        }
    }
}
