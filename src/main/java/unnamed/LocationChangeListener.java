package unnamed;

final class LocationChangeListener implements ValueListener
{
	private FireTask owner;

	LocationChangeListener(FireTask owner)
	{
		this.owner = owner;
	}

	public final void onValues(int list, int index)
	{
		// The list argument is not read. Index selects from the shared locations.
		LabeledValue location = (LabeledValue) FireTask.getLocations().elementAt(index);
		owner.startGroup = location.label;
	}
}
