package unnamed;

final class IndexListener implements ValueListener
{
	private FireTask owner;

	IndexListener(FireTask owner)
	{
		this.owner = owner;
	}

	public final void onValues(int list, int index)
	{
		// The list argument is not read. Index selects from the shared locations.
		LabeledValue location = (LabeledValue) FireTask.getLocations().elementAt(index);
		owner.selectedLabel = location.label;
	}
}
