package unnamed;

import cn.jalvotia.robber.Config;

final class ReconnectToggleListener implements ValueListener {
    ReconnectToggleListener(SettingsPanel settingsPanel) {
    }

    @Override
    public final void onValues(int i, int i2) {
        Config.getInstance().setEnabled(i2 == 1);
    }
}
