/*
 * Paints a single tab label: TextItem draws the text first, then the highlight bar and frame lines
 * are drawn over it in canvas fill calls. The tab style's border size and placement decide which
 * edges get frame lines and where the highlight bar goes. Tabs without drawFrontColor get a dark
 * translucent overlay. offsetX and offsetY, together with lastFullSize and lastSize, tell whether
 * this tab ends the row or column, which decides whether its closing edge is drawn.
 */
package unnamed;

final class ShapeBorderRenderer extends TextItem {

	private final TabStyle tabStyle;

	private final boolean drawFrontColor;

	private final boolean focused;

	private final Appearance fontAppearance;

	private final Appearance frameAppearance;

	private final int offsetX;

	private final Size lastFullSize;

	private final Size lastSize;

	private final int offsetY;

	ShapeBorderRenderer(final Listener listener, final String name, final TabStyle tabStyle, final boolean drawFrontColor, final boolean focused, final Appearance fontAppearance, final Appearance frameAppearance, final int offsetX, final Size lastFullSize, final Size lastSize, final int offsetY) {
		super(name);
		this.tabStyle = tabStyle;
		this.drawFrontColor = drawFrontColor;
		this.focused = focused;
		this.fontAppearance = fontAppearance;
		this.frameAppearance = frameAppearance;
		this.offsetX = offsetX;
		this.lastFullSize = lastFullSize;
		this.lastSize = lastSize;
		this.offsetY = offsetY;
	}

	public final void paint(final Canvas2 g) {
		final int frontSize = this.tabStyle.getBorderSize();
		// frontSize is the width of a frame line. The highlight bar is twice that, or three times
		// when the tab is both highlighted and focused; a border size of 2 gives 4 or 6.
		int borderSize = (frontSize << 1);
		final int placement = this.tabStyle.getPlacement();

		if (this.drawFrontColor && this.focused) {
			borderSize = frontSize * 3;
			// A focused highlighted tab sets only the selected color, so the highlight bar below
			// uses whatever color the style reports.
			this.getStyle().setSelectedColor(this.fontAppearance.getSelectedColor());
		} else {
			this.getStyle().setColor(this.fontAppearance.getColor());
		}

		super.paint(g);
		if (!this.drawFrontColor) {
			// Tabs without the highlight are darkened with black at alpha 0x2f over their whole
			// area, after the text is painted.
			g.setColor(0);
			g.fillRectAlpha(this.getX(), this.getY(), this.getWidth(), this.getHeight(), (byte) 0x2f);
		}

		g.setColor(this.getStyle().getColor());
		// Placements 0 and 2 draw frame lines across the top or bottom edge and down the left
		// edge; every other placement draws the top line and a side line picked by placement 1.
		if ((placement == 0) || (placement == 2)) {
			if (placement == 0) {
				if (this.drawFrontColor) {
					g.fillRect(this.getX(), this.getY() + frontSize, this.getWidth(), borderSize);
				}
				g.setColor(this.frameAppearance.getColor());
				g.fillRect(this.getX(), this.getY(), this.getWidth(), frontSize);
				g.fillRect(this.getX(), this.getY(), frontSize, this.getHeight());
			} else {
				if (this.drawFrontColor) {
					g.fillRect(this.getX(), this.getY() + this.getHeight() - borderSize, this.getWidth(), borderSize);
				}
				g.setColor(this.frameAppearance.getColor());
				g.fillRect(this.getX(), this.getY() + this.getHeight() - frontSize, this.getWidth(), frontSize);
				g.fillRect(this.getX(), this.getY(), frontSize, this.getHeight());
			}
			int right;
			// The right edge is closed only when the tab's right side, measured without offsetX,
			// reaches the full width. For example, x 90, offsetX 10 and width 20 give right 100,
			// so against a full width of 100 the line is drawn at 108 for a frame width of 2.
			if ((right = this.getX() - this.offsetX + this.getWidth()) == this.lastFullSize.getWidth()) {
				g.fillRect(right + this.offsetX - frontSize, this.getY(), frontSize, this.getHeight());
			}
			// When the visible width is less than the full width, a tab ending exactly at the
			// visible width also gets a closing right line.
			if ((this.lastSize.getWidth() < this.lastFullSize.getWidth()) && ((this.getX() + this.getWidth()) == this.lastSize.getWidth())) {
				g.fillRect(this.getX() + this.getWidth() - frontSize, this.getY(), frontSize, this.getHeight());
			}
		} else {
			if (this.drawFrontColor) {
				g.fillRect(this.getX(), this.getY() + frontSize, this.getWidth(), borderSize);
			}
			g.setColor(this.frameAppearance.getColor());
			g.fillRect(this.getX(), this.getY(), this.getWidth(), frontSize);
			int bottom;
			// The same test as for the right edge, applied to heights: the bottom line is drawn
			// only when the tab, measured without offsetY, reaches the full height.
			if ((bottom = this.getY() - this.offsetY + this.getHeight()) == this.lastFullSize.getHeight()) {
				g.fillRect(this.getX(), bottom + this.offsetY - frontSize, this.getWidth(), frontSize);
			}
			if ((this.lastSize.getHeight() < this.lastFullSize.getHeight()) && ((this.getY() + this.getHeight()) == this.lastSize.getHeight())) {
				g.fillRect(this.getX(), this.getY() + this.getHeight() - frontSize, this.getWidth(), frontSize);
			}
			if (placement == 1) {
				g.fillRect(this.getX(), this.getY(), frontSize, this.getHeight());
			} else {
				g.fillRect(this.getX() + this.getWidth() - frontSize, this.getY(), frontSize, this.getHeight());
			}
		}
	}
}
