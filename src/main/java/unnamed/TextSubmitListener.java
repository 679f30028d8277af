/*
 * Copies the trimmed input text into the Config username each time the input reports a data
 * change, whatever the event type or offset.
 */
package unnamed;

import cn.jalvotia.robber.Config;

/**
 * 文本提交监听器 —— 把输入框文本保存为用户名。
 */
final class TextSubmitListener implements DataObserver {
    private final TextInput input;

    TextSubmitListener(SettingsPanel panel, TextInput input) {
        this.input = input;
    }

    public final void onDataChanged(int eventType, int offset) {
        Config.getInstance().setUsername(this.input.getText().trim());
    }
}
