/*
 * On each data change, parses the trimmed input as a long and stores it as the turn delay; if
 * parsing or storing throws, the field is rewritten with the controller's current delay.
 */
package unnamed;

/**
 * 数字输入监听器 —— 保存回合延迟，输入无效时恢复为当前值。
 */
final class NumberInputListener implements DataObserver {
    private final TextInput input;

    NumberInputListener(SettingsPanel panel, TextInput input) {
        this.input = input;
    }

    public final void onDataChanged(int eventType, int offset) {
        try {
            BattleController.getInstance().setTurnDelay(
                    Long.parseLong(this.input.getText().trim()));
        } catch (Exception e) {
            this.input.setText(BattleController.getInstance().getTurnDelay() + "");
        }
    }
}
