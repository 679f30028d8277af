/*
 * A Drawable form for overlays whose showing state is nothing more than its visibility, so hiding
 * it through the base class also ends its showing.
 */
package unnamed;

/**
 * Form shown over the screen beneath it (its previous screen). DisplayManager closes a showing
 * overlay before it changes to another screen.
 */
class OverlayScreen extends Drawable {

    /**
     * Showing while it is the visible screen; DisplayManager.showScreen hides the screen it
     * replaces.
     */
    boolean isShowing() {
        return isVisible();
    }
}
