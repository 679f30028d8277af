/*
 * An immutable holder of two ints, set once in the constructor and read back through the getters;
 * neither value is checked, so any placement or border size passes through unchanged.
 */
package unnamed;

/**
 * Geometry of a tab strip for ShapeBorderRenderer: where the tabs sit (0 top, 2 bottom, 1 left,
 * other values right) and how thick the tab frame is drawn.
 */
final class TabStyle {
    private final int placement;
    private final int borderSize;

    TabStyle(int placement, int borderSize) {
        this.placement = placement;
        this.borderSize = borderSize;
    }

    public final int getBorderSize() {
        return this.borderSize;
    }

    public final int getPlacement() {
        return this.placement;
    }
}
