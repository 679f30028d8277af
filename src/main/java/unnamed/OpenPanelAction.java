package unnamed;

final class OpenPanelAction extends NamedAction {
    private BotController owner;

    OpenPanelAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.installListener(owner);
    }
}
