/*
 * Stacks a container's children from top to bottom, each stretched to the container's width.
 * layoutContainer places them, and calcPreferredSize reports the size that the same stacking
 * needs, so the two must keep the same gap rule. Constraints are ignored because placement depends
 * only on the order of the children.
 */
package unnamed;

/**
 * A column of rows: each child gets the full width of the container and its preferred height,
 * with the given gap in pixels between two rows.
 */
class ColumnLayout extends Layout {

    private final int gap;

    ColumnLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(Object constraint, Component component, Container container) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public void layoutContainer(Container container) {
        int width = container.getWidth();
        int y = 0;
        for (int i = 0, count = container.getComponentCount(); i < count; i++) {
            Component component = container.getComponent(i);
            int height = component.getPreferredSize().getHeight();
            place(component, 0, y, width, height);
            // The gap is also added after the last row, but that y is never used, so it has no
            // effect on what is drawn.
            y += height + this.gap;
        }
    }

    public Size calcPreferredSize(Container container) {
        int width = 0;
        int height = 0;
        int count = container.getComponentCount();
        for (int i = 0; i < count; i++) {
            Size size = container.getComponent(i).getPreferredSize();
            width = Math.max(width, size.getWidth());
            height += size.getHeight();
        }
        // Gaps sit only between rows. Three children with gap 4 add 2 * 4 = 8 pixels, and zero or
        // one child adds none.
        if (count > 1) {
            height += (count - 1) * this.gap;
        }
        return new Size(width, height);
    }
}
