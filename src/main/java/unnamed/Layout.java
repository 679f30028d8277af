/*
 * Subclasses implement the four abstract hooks. The static helpers give them the usable height and
 * a way to set a child's bounds.
 */
package unnamed;

/**
 * Layout manager of a Container: places the children and measures the container.
 */
public abstract class Layout {

    public abstract void addLayoutComponent(Object constraint, Component component, Container container);

    public abstract void removeLayoutComponent(Component component);

    public abstract void layoutContainer(Container container);

    public abstract Size calcPreferredSize(Container container);

    /**
     * The height a layout may fill: a screen keeps its title and soft-key bars out of it.
     */
    static int getAvailableHeight(Container container) {
        if (container instanceof Drawable) {
            return ((Drawable) container).getClientHeight();
        }
        return container.getHeight();
    }

    /**
     * Negative sizes are clamped to 0, so width -3 becomes 0. x and y are set unchanged.
     */
    static void place(Component component, int x, int y, int width, int height) {
        component.setX(x);
        component.setY(y);
        component.setWidth(Math.max(0, width));
        component.setHeight(Math.max(0, height));
    }
}
