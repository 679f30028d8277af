package unnamed;

final class ServerSwitchAction extends NamedAction {

    private BotController owner;

    ServerSwitchAction(BotController home, String label) {
        super(label);
        owner = home;
    }

    /**
     * Sends a fixed command string whenever the action fires, ignoring the event.
     */
    public final void onResult(ActionEvent evt) {
        owner.sendChat("0 3\n3");
    }

}
