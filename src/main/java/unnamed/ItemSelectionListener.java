/*
 * Value listener that copies the chosen entry of BossGrabTask's shared boss list into the owning
 * task's boss id and boss type.
 */
package unnamed;

final class ItemSelectionListener implements ValueListener {

    private BossGrabTask owner;

    ItemSelectionListener(BossGrabTask task) {
        this.owner = task;
    }

    public final void onValues(int oldIndex, int selectedIndex) {
        // Only the new index is used, and it must lie within the list.
        ItemEntry bossEntry = (ItemEntry) BossGrabTask.getBossList().elementAt(selectedIndex);
        BossGrabTask.setBossId(this.owner, bossEntry.name);
        BossGrabTask.setBossType(this.owner, bossEntry.value);
    }
}
