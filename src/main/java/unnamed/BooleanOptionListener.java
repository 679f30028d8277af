/*
 * Turns battle auto mode on when index 1 is selected and off for every other index.
 */
package unnamed;

/**
 * 布尔选项监听器 —— 切换自动模式。
 */
final class BooleanOptionListener implements ValueListener {
    BooleanOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        BattleController.getInstance().setAutoMode(selectedIndex == 1);
    }
}
