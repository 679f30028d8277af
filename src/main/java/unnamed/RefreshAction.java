package unnamed;

final class RefreshAction extends NamedAction {
	RefreshAction(final BotController controller, final String actionName) {
		super(actionName);
	}

	public final void onResult(final ActionEvent event) {
		TaskManager.getInstance().resume();
	}
}
