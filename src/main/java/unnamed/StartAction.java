package unnamed;

final class StartAction extends NamedAction {
    StartAction(BotController botController, String name) {
        super(name);
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        TaskManager.getInstance().start();
    }
}
