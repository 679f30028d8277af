package unnamed;

/**
 * Menu entry 任务 → 停止. TaskManager.start() is a toggle, so it stops a running task, written the
 * way StartAction is.
 */
final class StopAction extends NamedAction {
    StopAction(BotController botController, String name) {
        super(name);
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        TaskManager.getInstance().start();
    }
}
