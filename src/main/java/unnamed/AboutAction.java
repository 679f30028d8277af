/*
 * Soft-key action that, when its result arrives, opens the about screen for the BotController it
 * was built with.
 */
package unnamed;

final class AboutAction extends NamedAction {
    private BotController owner;

    AboutAction(BotController botController, String name) {
        super(name);
        this.owner = botController;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        cn.jalvotia.robber.UiHelper.showAboutScreen(owner);
    }
}
