/*
 * A Drawable form whose title doubles as a message line and whose two soft-key commands can be
 * cleared in one call.
 */
package unnamed;

/**
 * Main screen form: its title shows the latest message and its soft-key commands can be rebuilt
 * (removeCommands, then addCommand for the left and the right key).
 */
public class Screen extends Drawable {

    public Screen() {
        super();
    }

    /**
     * Drops both soft-key commands.
     */
    public final void removeCommands() {
        this.leftCommand = null;
        this.rightCommand = null;
        // revalidate runs once, after both commands are gone.
        revalidate();
    }

    /**
     * Whether the screen itself counts as enabled; like any container it starts disabled.
     */
    public final void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * Shows the text as the screen's title.
     */
    public void showMessage(String text) {
        // Each message replaces the previous title.
        setTitle(text);
    }
}
