package unnamed;

final class ProcessButton extends NamedAction {
    private BotController controller;
    
    ProcessButton(BotController controller, String text) {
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
