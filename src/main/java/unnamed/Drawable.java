/*
 * initialize registers the component tree, and onShow, called when the canvas takes this screen as
 * its observer, rebuilds the focus list. Keys arrive through handleKey and go either to the
 * soft-key commands or to the focused component, then may move the focus. draw frames
 * Container.paint between the title bar and the soft-key bar. The focus list is a cache filled by
 * updateFocusList, so it must be rebuilt after the tree changes or focus moves will follow the old
 * tree.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Root of a screen, the form DisplayManager shows on the single canvas. It owns the focus among
 * its components, the two soft-key commands (the first added is the left one, the second the
 * right one), an optional title and the screen it goes back to. The title bar is painted at the
 * top, the soft-key bar at the bottom, and the components are laid out and painted in the area
 * between them.
 */
public class Drawable extends Container {

    /**
     * Colour of the title and soft-key bars, and of their text.
     */
    private static final int BAR_COLOR = 0x555555;
    private static final int BAR_TEXT_COLOR = 0xFFFFFF;

    /**
     * No field here has an initializer: Container's constructor already calls back into
     * refreshFocus, and an initializer would run after that.
     */
    private String title;

    /**
     * Null until addCommand fills it; draw and getCommandBarHeight treat null as no key.
     */
    NamedAction leftCommand;

    NamedAction rightCommand;

    private Drawable previousScreen;

    /**
     * The focusable components in tree order; built on demand.
     */
    private Vector focusables;

    private Component focused;

    private ActivationState activationState;

    public Drawable() {
        // No title and no previous screen, so no title bar is drawn until setTitle gives one.
        super();
    }

    Drawable(String title, Drawable previousScreen) {
        super();
        this.title = title;
        this.previousScreen = previousScreen;
    }

    public Drawable getRootWindow() {
        return this;
    }

    /**
     * The screen this one was opened from, or null.
     */
    public final Drawable getPreviousScreen() {
        return this.previousScreen;
    }

    /**
     * Makes this screen current on the canvas.
     */
    public final void show() {
        DisplayManager.getInstance().setCurrent(this);
    }

    /**
     * Adds a soft-key command: the first one goes to the left soft key, the second to the right.
     */
    public final void addCommand(NamedAction command) {
        // Once both slots are full, further commands are ignored and neither slot is replaced.
        if (this.leftCommand == null) {
            this.leftCommand = command;
        } else if (this.rightCommand == null) {
            this.rightCommand = command;
        }
        // revalidate is needed because the soft-key bar may appear and shrink the client area.
        revalidate();
    }

    final void setTitle(String title) {
        this.title = title;
        // A null title removes the title bar, since its height becomes 0.
        revalidate();
    }

    /**
     * Soft keys: -6 runs the left command and -7 the right one.
     */
    public void onCommand(int keyCode) {
        NamedAction action = null;
        if (keyCode == -6) {
            action = this.leftCommand;
        } else if (keyCode == -7) {
            action = this.rightCommand;
        }
        if (action != null) {
            runCommand(action);
        }
    }

    void runCommand(NamedAction action) {
        // The event carries the action itself. Subclasses may override this to change how a
        // command runs.
        action.onResult(new ActionEvent(action));
    }

    /**
     * Routes a key from the canvas: soft keys to onCommand, every other key to the focused
     * component; then UP and DOWN move the focus when there is more than one focusable component.
     */
    final void handleKey(int keyCode) {
        // Soft keys never reach the focused component.
        if (keyCode == -6 || keyCode == -7) {
            onCommand(keyCode);
            return;
        }
        Component target = this.focused;
        if (target != null) {
            // The canvas reports only presses, so each press is sent as a press followed at once
            // by a release.
            target.onKeyPressed(keyCode);
            target.onKeyReleased(keyCode);
        }
        // The mapping happens after the component has had the key, so UP and DOWN move the focus
        // even when the focused component also handled them.
        int action = DisplayManager.getInstance().mapKeyCode(keyCode);
        Vector list = getFocusables();
        // Focus stops at the ends and does not wrap. With three focusable components and the focus
        // on index 0, UP does nothing and DOWN focuses index 1.
        if ((action == Canvas.UP || action == Canvas.DOWN) && list.size() > 1 && this.focused != null) {
            int index = list.indexOf(this.focused);
            if (action == Canvas.UP && index > 0) {
                setFocused((Component) list.elementAt(index - 1));
            } else if (action == Canvas.DOWN && index < list.size() - 1) {
                setFocused((Component) list.elementAt(index + 1));
            }
        }
    }

    public final Component getFocused() {
        return this.focused;
    }

    public final void setFocused(Component component) {
        // The component is not checked against the focus list; the next updateFocusList replaces
        // it when it is not in the list.
        this.focused = component;
        repaint();
    }

    private Vector getFocusables() {
        if (this.focusables == null) {
            this.focusables = new Vector();
        }
        return this.focusables;
    }

    /**
     * Position of the component among the focusable ones, or -1.
     */
    public final int indexOfFocusable(Component component) {
        // Reflects the list as of the last updateFocusList.
        return getFocusables().indexOf(component);
    }

    /**
     * Collects the focusable (active) components in tree order. When the focused one is no longer
     * among them, the first one takes the focus.
     */
    public final void updateFocusList() {
        Vector list = getFocusables();
        list.removeAllElements();
        collectFocusables(this, list);
        // A focused component that is still active keeps the focus across rebuilds. Otherwise the
        // first one takes it, or null when there are none.
        if (this.focused == null || !list.contains(this.focused)) {
            this.focused = list.size() > 0 ? (Component) list.elementAt(0) : null;
        }
    }

    private static void collectFocusables(Container container, Vector list) {
        for (int i = 0, size = container.getComponentCount(); i < size; i++) {
            Component component = container.getComponent(i);
            // A container that is active is listed before its own children.
            if (component.isActive()) {
                list.addElement(component);
            }
            // Invisible containers are skipped with all their children, but an inactive visible
            // container is still searched.
            if (component instanceof Container && component.isVisible()) {
                collectFocusables((Container) component, list);
            }
        }
    }

    /**
     * After a component was enabled, disabled or made (un)touchable.
     */
    public final void refreshFocus() {
        updateFocusList();
        repaint();
    }

    /**
     * Called when the canvas starts showing this screen.
     */
    void onShow() {
        refreshFocus();
    }

    /**
     * Called before another screen replaces this one. A bound ActivationState is deactivated.
     */
    public void onHide() {
        ActivationState state = this.activationState;
        if (state != null) {
            // The field is cleared before setActive, so a second onHide finds nothing and the
            // state is deactivated only once.
            this.activationState = null;
            state.setActive(false);
        }
    }

    final void setActivationState(ActivationState state) {
        this.activationState = state;
    }

    /**
     * Registers the component tree before the screen is first shown.
     */
    final void initialize() {
        register();
    }

    final void deinitialize() {
        unregister();
    }

    final void setDirty(boolean dirty) {
        markDirty(dirty);
    }

    /**
     * No screen in this code has transitions: the change of screen is immediate.
     */
    Transition getInTransition() {
        return null;
    }

    Transition getOutTransition() {
        return null;
    }

    /**
     * No screen in this code paints an overlay.
     */
    ActionHandler getOverlayHandler() {
        return null;
    }

    /**
     * No component here is modal; the screen needs no change of state for one.
     */
    void onModalAttached() {
    }

    void onModalDetached() {
    }

    /**
     * The screen keeps no per-component observers or animations, so there is nothing to drop.
     */
    final void detachObserver(Observer observer) {
    }

    final void unregisterAnimated(Animatable animatable) {
    }

    /**
     * Asks the canvas to repaint, when this screen is the one it shows.
     */
    public final void repaint() {
        // Only the screen the canvas shows is repainted; any other screen's request is dropped
        // there.
        DisplayCanvas.repaintScreen(this);
    }

    void invalidateUpward(Component component) {
        // A change anywhere below in the tree repaints the whole screen.
        repaint();
    }

    private int getTitleHeight() {
        // The 4 extra pixels give 2 above and 2 below the text, matching the y of 2 used in draw.
        // With a 14 px font the bar is 18 px high.
        return this.title == null ? 0 : Font2.getDefault().getHeight() + 4;
    }

    private int getCommandBarHeight() {
        // Either command alone is enough to show the bar.
        return (this.leftCommand == null && this.rightCommand == null) ? 0 : Font2.getDefault().getHeight() + 4;
    }

    /**
     * Height of the area between the title bar and the soft-key bar, which the layout fills.
     */
    final int getClientHeight() {
        // For example, a 320 px high screen with two 18 px bars gives 320 - 18 - 18 = 284. The
        // result is clamped to 0 on very small screens.
        return Math.max(0, getHeight() - getTitleHeight() - getCommandBarHeight());
    }

    /**
     * Background, then the components translated below the title bar and clipped to the area
     * between the bars, then the title bar and the soft-key bar.
     */
    public void draw(Canvas2 canvas) {
        int width = getWidth();
        int height = getHeight();
        int top = getTitleHeight();
        int bottom = getCommandBarHeight();
        Font2 font = Font2.getDefault();

        canvas.setColor(getStyle().getBackgroundColor());
        canvas.fillRect(0, 0, width, height);

        // The incoming clip is saved so it can be restored after the client area has been clipped.
        int clipX = canvas.getClipLeft();
        int clipY = canvas.getClipTop();
        int clipWidth = canvas.getClipWidth();
        int clipHeight = canvas.getClipHeight();
        // clipRect intersects with the current clip, so the client clip never grows past what the
        // caller allowed.
        canvas.clipRect(0, top, width, getClientHeight());
        // Components lay out from y = 0; the translate puts that line just below the title bar.
        canvas.translate(0, top);
        paint(canvas);
        canvas.translate(0, -top);
        // The clip is restored so the bars drawn next are not cut away.
        canvas.setClip(clipX, clipY, clipWidth, clipHeight);

        canvas.setFont(font);
        if (top > 0) {
            canvas.setColor(BAR_COLOR);
            canvas.fillRect(0, 0, width, top);
            canvas.setColor(BAR_TEXT_COLOR);
            // The title is centred but never closer than 2 px to the left edge. A title wider than
            // the screen starts at 2 and runs off the right.
            int x = Math.max(2, (width - font.measure(this.title)) / 2);
            canvas.drawString(this.title, x, 2);
        }
        if (bottom > 0) {
            int y = height - bottom;
            canvas.setColor(BAR_COLOR);
            canvas.fillRect(0, y, width, bottom);
            canvas.setColor(BAR_TEXT_COLOR);
            if (this.leftCommand != null) {
                canvas.drawString(this.leftCommand.getText(), 2, y + 2);
            }
            if (this.rightCommand != null) {
                String text = this.rightCommand.getText();
                // The right command is right-aligned, 2 px in from the edge.
                canvas.drawString(text, width - 2 - font.measure(text), y + 2);
            }
        }
    }
}
