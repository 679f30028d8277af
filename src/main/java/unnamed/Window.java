/*
 * A thin Drawable subclass. setRightAction stores the action in the inherited rightCommand field
 * and revalidates so layout runs again, and onShow calls refresh after the base class has done its
 * own showing.
 */
package unnamed;

/**
 * Titled sub-screen that remembers the screen it was opened from. Its right soft key is set with
 * setRightAction; refresh() runs each time the window is shown.
 */
public class Window extends Drawable {

    public Window(String title, Drawable previousScreen) {
        super(title, previousScreen);
    }

    public final void setRightAction(NamedAction action) {
        this.rightCommand = action;
        revalidate();
    }

    /**
     * Brings the content up to date; subclasses fill it and call super.
     */
    protected void refresh() {
        invalidate();
    }

    void onShow() {
        super.onShow();
        refresh();
    }
}
