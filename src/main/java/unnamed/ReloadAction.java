package unnamed;

final class ReloadAction extends NamedAction {
    private BotController owner;

    ReloadAction(BotController botController, String s) {
        super(s);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        BotController.getRobber(owner).confirmExit();
    }
}
