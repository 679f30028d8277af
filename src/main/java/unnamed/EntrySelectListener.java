package unnamed;

import java.util.Vector;

/**
 * 列表项被选中的监听器 —— 切换任务成功时在容器中显示任务界面，否则重新选中 oldIndex。
 */
final class EntrySelectListener implements ValueListener {
    private final Vector entries;          // 任务项列表
    private final Container confirmView;
    private final Container detailView;
    private final ChoiceBox navigator;

    EntrySelectListener(SettingsPanel panel, Vector entries, Container confirmView, Container detailView, ChoiceBox navigator) {
        this.entries = entries;
        this.confirmView = confirmView;
        this.detailView = detailView;
        this.navigator = navigator;
    }

    /**
     * If switchTask refuses, the navigator returns to oldIndex. On success the detail view is
     * added first, then the task fills the container and it is redrawn.
     */
    public final void onValues(int oldIndex, int selectedIndex) {
        boolean changed = TaskManager.getInstance().switchTask(
                (Lifecycle) this.entries.elementAt(selectedIndex));
        if (changed) {
            this.confirmView.removeAll();
            this.confirmView.add(this.detailView);
            ((Lifecycle) this.entries.elementAt(selectedIndex))
                    .onEvent(confirmView);
            this.confirmView.invalidate();
        } else {
            this.navigator.setSelectedIndex(oldIndex);
        }
    }
}
