package unnamed;

final class RefreshAltAction extends NamedAction {

	RefreshAltAction(final BotController controller, final String actionName) {
		super(actionName);
	}

	public final void onResult(final ActionEvent event) {
		TaskManager.getInstance().resume();
	}
}
