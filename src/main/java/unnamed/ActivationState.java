package unnamed;

/**
 * Binds a component to a screen. setActive attaches or detaches it only when the state actually
 * changes.
 */
final class ActivationState {

    private Component connector;
    private boolean active = false;
    private Drawable screen;

    public ActivationState(Drawable srcScreen, Component c) {
        this.screen = srcScreen;
        this.connector = c;
        c.setScreen(srcScreen);
    }

    public final void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            if (active) {
                connector.setScreen(screen);
                screen.setActivationState(this);
            } else {
                // Deactivation detaches the component from its parent and tells the screen it is
                // hidden.
                connector.setParent((Container) null);
                screen.onHide();
            }
        }
    }

    public final Component getConnector() {
        return connector;
    }
}
