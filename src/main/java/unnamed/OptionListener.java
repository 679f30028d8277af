package unnamed;

/**
 * 选项监听器 —— 选择目标宠物，首项表示不指定。
 */
final class OptionListener implements ValueListener {
    OptionListener(SettingsPanel panel) {
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Index 0 clears the pet with null. Other indexes read from the pet skill list.
        BattleController.getInstance().setTargetPet(
                selectedIndex == 0 ? null :
                        SettingsPanel.getPetSkills().elementAt(selectedIndex).toString());
    }
}
