/*
 * Menu action bound to one BotController, which it asks to show its side dialog whenever it fires.
 */
package unnamed;

final class StatisticsAction extends NamedAction {
    private BotController controller;

    StatisticsAction(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }

    /**
     * Only opens the side dialog; the event itself is ignored.
     */
    public final void onResult(ActionEvent event) {
        this.controller.showSideDialog();
    }
}
