package unnamed;

final class LogoutAction extends NamedAction {
    LogoutAction(BotController botController, String name) {
        super(name);
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        TaskManager.getInstance().start();
    }
}
