/*
 * Places up to five components by fixed constraint strings. layoutContainer shrinks a free
 * rectangle from the top, then the bottom, left and right, and gives the centre what remains,
 * while calcPreferredSize adds the same parts up. Each region holds one component: adding another
 * under the same constraint replaces the first, and unknown constraints are dropped.
 */
package unnamed;

/**
 * Five regions: "North" and "South" take their preferred height over the full width, "West" and
 * "East" their preferred width between them, and "Center" the rest.
 */
public class BorderLayout extends Layout {

    private Component north;

    private Component south;

    private Component east;

    private Component west;

    private Component center;

    public BorderLayout() {
    }

    public void addLayoutComponent(Object constraint, Component component, Container container) {
        if ("North".equals(constraint)) {
            this.north = component;
        } else if ("South".equals(constraint)) {
            this.south = component;
        } else if ("East".equals(constraint)) {
            this.east = component;
        } else if ("West".equals(constraint)) {
            this.west = component;
        } else if ("Center".equals(constraint)) {
            this.center = component;
        }
    }

    public void removeLayoutComponent(Component component) {
        // Separate ifs clear every region that holds the component, in case one component was
        // added under two constraints.
        if (this.north == component) {
            this.north = null;
        }
        if (this.south == component) {
            this.south = null;
        }
        if (this.east == component) {
            this.east = null;
        }
        if (this.west == component) {
            this.west = null;
        }
        if (this.center == component) {
            this.center = null;
        }
    }

    public void layoutContainer(Container container) {
        int width = container.getWidth();
        int top = 0;
        int bottom = getAvailableHeight(container);
        int left = 0;
        int right = width;
        if (this.north != null) {
            int h = this.north.getPreferredSize().getHeight();
            place(this.north, 0, top, width, h);
            top += h;
        }
        if (this.south != null) {
            int h = this.south.getPreferredSize().getHeight();
            // South is placed upward from the bottom: with bottom 200 and height 30 it gets y 170,
            // leaving 170 for the bands above.
            place(this.south, 0, bottom - h, width, h);
            bottom -= h;
        }
        if (this.west != null) {
            int w = this.west.getPreferredSize().getWidth();
            // West and East span only the band between North and South; if those two are taller
            // than the container, bottom - top is negative and is passed on unchanged.
            place(this.west, left, top, w, bottom - top);
            left += w;
        }
        if (this.east != null) {
            int w = this.east.getPreferredSize().getWidth();
            place(this.east, right - w, top, w, bottom - top);
            right -= w;
        }
        if (this.center != null) {
            // The centre gets the remainder: a width of 240 with West 40 and East 60 leaves 140,
            // starting at x 40.
            place(this.center, left, top, right - left, bottom - top);
        }
    }

    public Size calcPreferredSize(Container container) {
        Size n = sizeOf(this.north);
        Size s = sizeOf(this.south);
        Size e = sizeOf(this.east);
        Size w = sizeOf(this.west);
        Size c = sizeOf(this.center);
        // Preferred width is the largest of North, South and the middle row summed: North 100 with
        // West 30, Center 50 and East 40 gives 120.
        int width = Math.max(Math.max(n.getWidth(), s.getWidth()), w.getWidth() + c.getWidth() + e.getWidth());
        int height = n.getHeight() + s.getHeight() + Math.max(Math.max(w.getHeight(), e.getHeight()), c.getHeight());
        return new Size(width, height);
    }

    private static Size sizeOf(Component component) {
        return component == null ? new Size(0, 0) : component.getPreferredSize();
    }
}
