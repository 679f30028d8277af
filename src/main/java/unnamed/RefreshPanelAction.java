package unnamed;

final class RefreshPanelAction extends NamedAction {
    private BotController owner;

    RefreshPanelAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        owner.scheduleRefresh();
    }
}
