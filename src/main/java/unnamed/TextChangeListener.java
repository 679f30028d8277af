/*
 * On every data change, logs a debug line and stores the trimmed input text as the Config
 * password, so the password follows each edit.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 文本变更监听器 —— 密码输入同步到 Config。
 */
final class TextChangeListener implements DataObserver {
    private final TextInput input;

    TextChangeListener(SettingsPanel panel, TextInput input) {
        this.input = input;
    }

    public final void onDataChanged(int eventType, int offset) {
        Log.debug("data changed");
        Config.getInstance().setPassword(this.input.getText().trim());
    }
}
