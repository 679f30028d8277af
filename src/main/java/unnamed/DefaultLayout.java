/*
 * Stacks the children vertically with no gap, each at its own preferred width and height.
 * calcPreferredSize returns the widest child's width and the summed heights, which is exactly the
 * area layoutContainer fills. Constraints are ignored.
 */
package unnamed;

/**
 * Vertical flow: the children one below the other from the top left, each at its preferred
 * size.
 */
class DefaultLayout extends Layout {

    public void addLayoutComponent(Object constraint, Component component, Container container) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public void layoutContainer(Container container) {
        int y = 0;
        for (int i = 0, count = container.getComponentCount(); i < count; i++) {
            Component component = container.getComponent(i);
            Size size = component.getPreferredSize();
            // Unlike ColumnLayout, a child narrower than the container keeps its own width and is
            // not stretched.
            place(component, 0, y, size.getWidth(), size.getHeight());
            y += size.getHeight();
        }
    }

    public Size calcPreferredSize(Container container) {
        int width = 0;
        int height = 0;
        for (int i = 0, count = container.getComponentCount(); i < count; i++) {
            Size size = container.getComponent(i).getPreferredSize();
            width = Math.max(width, size.getWidth());
            height += size.getHeight();
        }
        return new Size(width, height);
    }
}
