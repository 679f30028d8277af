/*
 * Soft-key action bound to a BotController, named by its text, whose only effect is to open that
 * controller's task dialog.
 */
package unnamed;

final class ConfigAction extends NamedAction {
    private BotController controller;
    
    ConfigAction(BotController controller, String text) {
        super(text);
        this.controller = controller;
    }
    
    /**
     * Only opens the task dialog; the event itself is ignored.
     */
    public final void onResult(ActionEvent event) {
        this.controller.showTaskDialog();
    }
}
