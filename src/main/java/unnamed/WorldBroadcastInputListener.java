package unnamed;

final class WorldBroadcastInputListener implements InputCallback {

	private WorldBroadcastAction action;

	WorldBroadcastInputListener(final WorldBroadcastAction action) {
		this.action = action;
	}

	public final void onInput(final String input) {
		WorldBroadcastAction action;
		if ((input == null) || (input.trim().length() < 1)) {
			return;
		}
		
		(action = this.action).owner.sendChat(new StringBuffer("7 14").append(input).toString());
	}
}
