/*
 * Maps a two-choice selector onto the auto-reconnect setting: index 1 turns it on, and any other
 * index turns it off.
 */
package unnamed;

import cn.jalvotia.robber.Config;

final class ReconnectToggleListener implements ValueListener {
    ReconnectToggleListener(SettingsPanel settingsPanel) {
    }

    @Override
    public final void onValues(int oldIndex, int selectedIndex) {
        Config.getInstance().setAutoReconnect(selectedIndex == 1);
    }
}
