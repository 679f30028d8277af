/*
 * Menu action that calls start on the shared TaskManager each time it fires, whatever the event.
 */
package unnamed;

/** Menu entries 任务 → 启动 and 停止: TaskManager.start() is a toggle, so it serves both. */
final class StartAction extends NamedAction {
    StartAction(BotController botController, String name) {
        super(name);
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        TaskManager.getInstance().start();
    }
}
