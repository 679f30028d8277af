/*
 * Menu action that calls resume on the shared TaskManager whenever it fires.
 */
package unnamed;

final class ResumeAction extends NamedAction {
	ResumeAction(final BotController controller, final String actionName) {
		super(actionName);
	}

	public final void onResult(final ActionEvent event) {
		TaskManager.getInstance().resume();
	}
}
