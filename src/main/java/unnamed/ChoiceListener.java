/*
 * Sets the battle target skill from SettingsPanel's skill list when the choice changes.
 */
package unnamed;

/**
 * 选择列表监听器 —— 选择目标技能，选中非首项时把 navigator 重置到第一项。
 */
final class ChoiceListener implements ValueListener {
    private final ChoiceBox navigator;

    ChoiceListener(SettingsPanel panel, ChoiceBox navigator) {
        this.navigator = navigator;
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Index 0 becomes the empty string instead of a list entry, so the skill list's first
        // element is never used as a name.
        BattleController.getInstance().setTargetSkill(
                selectedIndex == 0 ? "" :
                        SettingsPanel.getSkills().elementAt(selectedIndex).toString());
        if (selectedIndex > 0) {
            this.navigator.setSelectedIndex(0);
        }
    }
}
