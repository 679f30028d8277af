package unnamed;

/**
 * 模式选择：FireTask's mode chooser {"全图", "选择"}. 全图 (index 0) lights the chosen start group
 * and every group after it; 选择 (index 1) only the chosen group (MapLoader reads mode).
 */
final class ModeChangeListener implements ValueListener
{
	private FireTask owner;

	ModeChangeListener(FireTask owner)
	{
		this.owner = owner;
	}

	public final void onValues(int previous, int index)
	{
		owner.mode = index;
	}
}
