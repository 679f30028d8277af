/*
 * A toggleable text item that keeps its own selected flag and hands measuring and painting to the
 * renderer of the shared UI manager.
 */
package unnamed;

public final class CheckBox extends TextItem {
	/**
	 * Starts unselected, and only toggle changes it.
	 */
	private boolean selected = false;
	protected final String getTypeName() {
		return "CheckBox";
	}

	/**
	 * Creates a new CheckBox with a text label; the icon is not passed on.
	 * @param text the text label of this component
	 * @param icon ignored
	 */
	private CheckBox(String text, Sprite icon) {
		super(text, null);
	}

	public CheckBox() {
		this("");
	}

	private CheckBox(String text) {
		this(text, null);
	}

	/**
	 * Determines if the CheckBox is selected.
	 * @return true if the CheckBox is selected, otherwise false
	 */
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * Toggles the selection state of the CheckBox.
	 */
	public final void toggle() {
		// The local flag flips before the superclass toggle runs, so any isSelected call reached
		// from super.toggle already sees the new state.
		selected = !selected;
		super.toggle();
	}

	protected final Size measureSize() {
		return UiManager.getInstance().getRenderer().measureCheckBox(this);
	}

	/**
	 * Paints this CheckBox.
	 * @param g the canvas to paint with.
	 */
	public final void paint(Canvas2 g) {
		UiManager.getInstance().getRenderer().paintCheckBox(g, this);
	}

	protected final String describe() {
		// Appends the selection to the superclass text, for example ", selected = true".
		return super.describe() + ", selected = " + selected;
	}
}
