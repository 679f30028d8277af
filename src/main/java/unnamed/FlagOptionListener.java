/*
 * Enables the battle controller's setKsbxEnabled option for index 1 and disables it for any other
 * index.
 */
package unnamed;

/**
 * 标志选项监听器 —— 开关对应的战斗功能。
 */
final class FlagOptionListener implements ValueListener {
    FlagOptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        BattleController.getInstance().setKsbxEnabled(selectedIndex == 1);
    }
}
