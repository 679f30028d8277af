/*
 * A Component that holds an ordered Vector of child components, positions them through a Layout,
 * and lays out, paints and hit-tests them as a tree. Adding or removing a child attaches or
 * detaches it (parent, registration, focus in the root window) and marks the tree stale with
 * setSizeStale. layoutIfNeeded then runs the layout once, and the scroll flags together with the
 * preferred size decide the content sizes the container reports. Registration and detached state
 * are passed down to every child, while the stale mark is passed down only to child containers.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class Container extends Component {

    /**
     * The layout manager for this container
     */
    private Layout layout;

    /**
     * Holds the children in insertion order. Paint order and the reverse search in getComponentAt
     * both follow this order.
     */
    private Vector children = new Vector();

    /**
     * True while the children still have to be laid out again.
     */
    private boolean needsLayout = true;

    private boolean scrollableX;
    
    private boolean scrollableY;

    /**
     * Creates a Container that lays out its components with the given layout
     * manager.
     * 
     * @param layout
     *            the layout manager
     */
    public Container(final Layout layout) {
        this.layout = layout;
        setEnabled(false);
    }

    /**
     * Creates a Container with a new default layout manager.
     */
    public Container() {
        this(new DefaultLayout());
    }

    /**
     * Sets the layout manager for this Container
     * 
     * @param newLayout
     *            new layout manager instance
     */
    public void setLayout(final Layout newLayout) {
        layout = newLayout;
    }

    /**
     * Marking the size stale is passed down to every nested container, but clearing it is not, so
     * children keep their own flags when the stale mark is cleared. The root window's focus list
     * is refreshed in both cases.
     */
    protected final void setSizeStale(final boolean stale) {
        super.setSizeStale(stale);
        needsLayout = stale;
        final Enumeration e = children.elements();
        
        if (needsLayout) {
            while (e.hasMoreElements()) {
                final Object child = e.nextElement();
                if (child instanceof Container) {
                    ((Container) child).setSizeStale(stale);
                }
            }
        }
        final Drawable form;
        if ((form = getRootWindow()) != null) {
            form.updateFocusList();
        }
    }

    public final int getContentWidth() {
        // When this container scrolls horizontally, the reported width is the larger of the real
        // and preferred widths plus the scroll bar margin. For example, width 100, preferred 150
        // and margin 5 give 155.
        if (needsHorizontalScroll()) {
            final int margin = ScrollBarRenderer.getScrollHeightMargin();
            return Math.max(getWidth() + margin, getPreferredSize().getWidth() + margin);
        }
        final Container ancestor;
        // A container inside a horizontally scrolling ancestor reports at least its preferred
        // width, so the ancestor can scroll over all of it.
        if ((ancestor = findScrollAncestor()) != null && ancestor.needsHorizontalScroll()) {
            return Math.max(getWidth(), getPreferredSize().getWidth());
        }
        int width;
        // A width of zero or less means the container has not been sized yet, so the preferred
        // width is used instead.
        if ((width = getWidth()) <= 0) {
            return getPreferredSize().getWidth();
        }
        return width;
    }

    public final int getContentHeight() {
        if (needsVerticalScroll()) {
            final int margin = ScrollBarRenderer.getScrollWidthMargin();
            return Math.max(getHeight() + margin, getPreferredSize().getHeight() + margin);
        }
        final Container ancestor;
        if ((ancestor = findScrollAncestor()) != null && ancestor.needsVerticalScroll()) {
            return Math.max(getHeight(), getPreferredSize().getHeight());
        }
        int height;
        if ((height = getHeight()) <= 0) {
            return getPreferredSize().getHeight();
        }
        return height;
    }

    /**
     * Returns the nearest enclosing container with scroll bars, or null when none of its parents
     * has them.
     */
    private Container findScrollAncestor() {
        for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent.hasScrollBars()) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Adds a component to the Container it will be positioned and sized
     * according to the layout manager.
     * 
     * @param component
     *            the component to add to the Container
     */
    public void add(final Component component) {
        // A BorderLayout needs a constraint for every child, so such children must be added
        // through addWithConstraint.
        if (layout instanceof BorderLayout) {
            throw new IllegalArgumentException("Cannot add component to BorderLayout Container without constraint parameter");
        }
        insertComponent(children.size(), component);
    }

    /**
     * Adds a component with a constraint that is passed to the layout manager.
     *
     * @param component the component
     */
    public final void addWithConstraint(final Object constraint, final Component component) {
        // The layout learns the constraint before the child is inserted and the tree is marked
        // stale.
        layout.addLayoutComponent(constraint, component, this);
        insertComponent(children.size(), component);
    }

    /**
     * A component can have only one parent, and a Drawable (a root form) can never be a child. The
     * parent link is set before the child is inserted and marked stale, so setSizeStale and
     * getRootWindow can already see it in the tree.
     */
    private void insertComponent(final int index, final Component component) {
        if (component.getParent() != null) {
            throw new IllegalArgumentException(
                    new StringBuffer("Component is already contained in Container: ")
                            .append(component.getParent())
                            .toString());
        }
        if (component instanceof Drawable) {
            throw new IllegalArgumentException("A form cannot be added to a container");
        }
        component.setParent(this);
        children.insertElementAt(component, index);
        setSizeStale(true);
        if (isRegistered()) {
            component.register();
        }
        final Drawable form;
        if ((form = getRootWindow()) != null) {
            form.updateFocusList();
        }
    }

    /**
     * This container registers itself once, but its children are asked to register on every call.
     */
    final void register() {
        if (!isRegistered()) {
            super.register();
        }
        final Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            ((Component) enumeration.nextElement()).register();
        }
    }

    /**
     * Removes the component from the Container
     * 
     * @param component
     *            the component to remove from the Container
     */
    public void remove(final Component component) {
        // The root window is looked up first, while the component is still attached; after
        // setParent(null) it is no longer reachable through this container.
        final Drawable form = component.getRootWindow();
        layout.removeLayoutComponent(component);
        component.unregister();
        children.removeElement(component);
        component.setParent(null);
        component.setSizeStale(true);
        if (form != null) {
            // Focus is cleared if it was on the removed component or anywhere inside it, so the
            // form does not keep focus on a detached component.
            if ((form.getFocused() == component)
                    || ((component instanceof Container) && (((Container) component).containsRecursive(form.getFocused())))) {
                form.setFocused(null);
            }
            form.updateFocusList();
            // Draggable components are assumed to be Animatable; the cast fails for any other
            // kind.
            if (component.isDraggable()) {
                form.unregisterAnimated((Animatable) component);
            }
        }
        setSizeStale(true);
    }

    final void unregister() {
        super.unregister();
        for (int size = children.size(), i = 0; i < size; ++i) {
            ((Component) children.elementAt(i)).unregister();
        }
    }

    /**
     * Remove all of the components in the Container
     */
    public void removeAll() {
        Drawable form;
        Component focused;
        if (((form = getRootWindow()) != null) && ((focused = form.getFocused()) != null) && (containsRecursive(focused))) {
            form.setFocused(null);
        }
        // The children are copied first because remove() changes the Vector while the loop runs.
        final Object[] copy = new Object[children.size()];
        children.copyInto(copy);
        for (int i = 0; i < copy.length; ++i) {
            remove((Component) copy[i]);
        }
    }

    /**
     * Marks the layout as stale, lays out again and repaints, starting from the
     * root window when there is one.
     */
    public final void revalidate() {
        setSizeStale(true);
        final Drawable form;
        if ((form = getRootWindow()) != null) {
            form.layoutIfNeeded();
            form.invalidate();
        } else {
            layoutIfNeeded();
            invalidate();
        }
    }

    /**
     * Paints the Container
     * 
     * @param canvas
     *            the graphics context to use, translated to this container
     *            while the children are painted
     */
    public void paint(final Canvas2 canvas) {
        layoutIfNeeded();
        // Children are painted in coordinates relative to this container. The translation is
        // undone afterwards so siblings and parents see the canvas unchanged.
        canvas.translate(getX(), getY());
        final Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            ((Component) enumeration.nextElement()).paintOnto(canvas);
        }
        canvas.translate(-getX(), -getY());
    }

    /**
     * The children are the content of a container: drawing it paints them.
     */
    public void draw(final Canvas2 canvas) {
        paint(canvas);
    }

    /**
     * Invokes the layout manager if the layout was marked stale.
     */
    public final void layoutIfNeeded() {
        // The flag is cleared before the layout runs, so a layout that reads the flag does not
        // start a second pass.
        if (needsLayout) {
            needsLayout = false;
            layoutChildren();
        }
    }

    /**
     * Runs the layout for this container, then recursively for every child container, whatever the
     * child's own stale flag is.
     */
    final void layoutChildren() {
        layout.layoutContainer(this);
        for (int i = 0, size = this.getComponentCount(); i < size; ++i) {
            final Component component;
            if ((component = this.getComponent(i)) instanceof Container) {
                ((Container) component).layoutChildren();
            }
        }
    }

    public final int getComponentCount() {
        return children.size();
    }
    
    public final Component getComponent(final int i) {
    	return (Component) children.elementAt(i);
    }

    /**
     * A depth-first search that compares with equals, so a component counts as contained at any
     * depth.
     */
    private boolean containsRecursive(final Component component) {
        Component child;
        for (int i = 0, size = getComponentCount(); i < size; ++i) {
            if ((child = getComponent(i)).equals(component)) {
                return true;
            }
            if ((child instanceof Container) && ((Container) child).containsRecursive(component)) {
                return true;
            }
        }
        return false;
    }


    protected void placeComponent(final Component component) {
        // Only containers with scroll bars change the visible area. When the component is the
        // first focusable one in the root window, the rectangle runs from the origin to its
        // bottom-right corner, so the start of the content is kept in view along with it.
        if (hasScrollBars() && (component != null)) {
            final Drawable form;
            if ((component.getParent() != null) && ((form = getRootWindow()) != null) && form.indexOfFocusable(component) == 0) {
                constrainTo(new Bounds(0, 0, component.getX() + component.getWidth(), component.getY() + component.getHeight()), component);
                return;
            }
            constrainTo(component.getBounds(), component);
        }
    }

    public final Component getComponentAt(final int x, final int y) {
        // Children are searched from last to first, so a component added later, and painted on
        // top, wins over earlier ones. A hit on a child container goes down into it and may return
        // null if none of its children contain the point.
        for (int i = getComponentCount() - 1; i >= 0; --i) {
            final Component cmp;
            if ((cmp = getComponent(i)).contains(x, y)) {
                if (cmp instanceof Container) {
                    return ((Container) cmp).getComponentAt(x, y);
                }
                return cmp;
            }
        }
        return null;
    }

    public void onTouchDown(final int x, final int y) {
    	final Component component;
    	
        // Before initialization, touches go straight to the child under the point; afterwards they
        // are handled by Component.
        if (!isInitialized()) {
            if ((component = getComponentAt(x, y)) != null) {
                component.onTouchDown(x, y);
            }
            return;
        }
        super.onTouchDown(x, y);
    }

    public void onTouchUp(final int x, final int y) {
        if (isInitialized()) {
            super.onTouchUp(x, y);
            return;
        }
        Component cmp;
        if ((cmp = getComponentAt(x, y)) != null) {
            cmp.onTouchUp(x, y);
        }
        return;
    }

    protected Size createSize() {
        return layout.calcPreferredSize(this);
    }

    /**
     * The layout's class name has its package prefix removed: the text after the last dot is kept,
     * and the whole name is kept when there is no dot.
     */
    protected String describeBounds() {
        String simpleClassName = layout.getClass().getName();
        simpleClassName = simpleClassName.substring(simpleClassName.lastIndexOf('.') + 1);
        return super.describeBounds() + ", layout = " + simpleClassName + ", scrollableX = " + scrollableX + ", scrollableY = " + scrollableY + ", components = " + describeComponents();
    }

    private String describeComponents() {
        String string = "[";
        final Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            String simpleClassName = enumeration.nextElement().getClass().getName();
            simpleClassName = simpleClassName.substring(simpleClassName.lastIndexOf('.') + 1);
            string += simpleClassName + ", ";
        }
        // Drop the trailing separator, if any component was listed
        if (string.length() > 1) {
            string = string.substring(0, string.length() - 2);
        }
        return string + "]";
    }

    /**
     * Returns true if this component needs horizontal scrolling
     * 
     * @return true if this component needs horizontal scrolling
     */
    public final boolean needsHorizontalScroll() {
        // Scrolling is needed only when it is allowed and the preferred width is larger than the
        // current width.
        return (scrollableX && (getPreferredSize().getWidth() > getWidth()));
    }

    /**
     * Returns true if this component needs vertical scrolling
     * 
     * @return true if this component needs vertical scrolling
     */
    public final boolean needsVerticalScroll() {
        return (scrollableY && (getPreferredSize().getHeight() > getHeight()));
    }

    /**
     * When set to true allows this container to scroll horizontally.
     * 
     * @param scrollable
     *            true to make this component scrolled horizontally
     */
    public void setScrollableX(final boolean scrollable) {
        scrollableX = scrollable;
    }

    /**
     * When set to true allows this container to scroll vertically.
     * 
     * @param scrollable
     *            true to make this component scrolled vertically
     */
    public void setScrollableY(final boolean scrollable) {
        scrollableY = scrollable;
    }

    /**
     * When set to true allows this container to scroll both vertically and
     * horizontally.
     * 
     * @param scrollable
     *            true to make this component scrolled both vertically and
     *            horizontally
     */
    public void setScrollable(final boolean scrollable) {
        setScrollableX(scrollable);
        setScrollableY(scrollable);
    }

    public final void setDetached(final boolean detached) {
        // Only a real change is passed down to the children, which avoids visiting the whole
        // subtree again when the state is already set.
        if (isDetached() != detached) {
            super.setDetached(detached);
            for (int size = getComponentCount(), i = 0; i < size; ++i) {
                getComponent(i).setDetached(detached);
            }
        }
    }

    protected String getStyleName() {
        return "Container";
    }
}
