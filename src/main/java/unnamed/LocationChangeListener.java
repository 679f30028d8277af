/*
 * When a location is picked in FireTask's chooser, stores that location's label as the owner's
 * startGroup.
 */
package unnamed;

final class LocationChangeListener implements ValueListener
{
	private FireTask owner;

	LocationChangeListener(FireTask owner)
	{
		this.owner = owner;
	}

	public final void onValues(int previous, int index)
	{
		// The previous index is not read. Index selects from the shared locations.
		LabeledValue location = (LabeledValue) FireTask.getLocations().elementAt(index);
		// index must be within the shared locations, or elementAt throws.
		owner.startGroup = location.label;
	}
}
