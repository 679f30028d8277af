/*
 * Button that reuses TextItem's label and icon and enables itself on construction. Drawing goes
 * from draw to paintButton to paint, so a subclass can override paintButton to change its look
 * while draw stays the entry point.
 */
package unnamed;

/**
 * Button: a label with an optional icon that, unlike a plain label, is enabled and so takes the
 * focus. The focused button draws its label in the selected colour.
 */
public class ButtonBase extends TextItem {

    public ButtonBase(String label, Sprite icon) {
        super(label, icon);
        setEnabled(true);
    }

    public final String getLabel() {
        return getText();
    }

    /**
     * Hook that returns the button to its unpressed look.
     */
    void reset() {
        setPressed(false);
        invalidate();
    }

    /**
     * Paint hook of the button kinds; a plain button paints as its label.
     */
    public void paintButton(Canvas2 g) {
        paint(g);
    }

    public void draw(Canvas2 canvas) {
        paintButton(canvas);
    }

    protected String getTypeName() {
        return "Button";
    }
}
