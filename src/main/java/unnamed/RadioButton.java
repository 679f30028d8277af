/*
 * Radio button that keeps its own selected flag, which starts false and is flipped by toggle.
 * Painting and preferred size are both delegated to the renderer held by the UiManager singleton.
 */
package unnamed;

public final class RadioButton extends ButtonBase {

	private boolean selected;

	private RadioButton(String text) {
		this(text, null);
	}

	public RadioButton() {
		this("");
	}

	private RadioButton(String label, Sprite sprite) {
		super(label, null);
		this.selected = false;
	}

	public final String toString() {
		return "Radio Button " + this.getLabel();
	}

	protected final String getTypeName() {
		return "RadioButton";
	}

	public final boolean isSelected() {
		return this.selected;
	}

	/**
	 * The flag flips before the base toggle runs, so isSelected already gives the new state during
	 * super.toggle.
	 */
	public final void toggle() {
		this.selected = !this.selected;
		super.toggle();
	}

	public final void paintButton(Canvas2 g) {
		UiManager.getInstance().getRenderer().paint(g, this);
	}

	protected final Size getPreferredSize() {
		return UiManager.getInstance().getRenderer().getPreferredSize(this);
	}

	final void reset() {
		super.reset();
	}
}
