/*
 * Pairs a component with its screen and switches the pair on or off. Activating attaches the
 * component to the screen again and registers this state with the screen. Deactivating detaches
 * the component and hides the screen.
 */
package unnamed;

final class ActivationState {

    private Component component;
    private boolean active = false;
    private Drawable screen;

    public ActivationState(Drawable screen, Component component) {
        this.screen = screen;
        this.component = component;
        component.setScreen(screen);
    }

    public final void setActive(boolean active) {
        // Calling it again with the value it already holds does nothing, so the screen is not
        // re-registered or hidden twice.
        if (this.active != active) {
            this.active = active;
            if (active) {
                component.setScreen(screen);
                screen.setActivationState(this);
            } else {
                component.setParent(null);
                screen.onHide();
            }
        }
    }

    public final Component getComponent() {
        return component;
    }
}
