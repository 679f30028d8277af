/*
 * Stores a text and an icon. The setters mark the size stale and invalidate, so measureSize runs
 * again and the label is repainted. draw forwards to paint and createSize forwards to measureSize,
 * which gives subclasses separate places to change drawing and measuring. getTypeName also
 * supplies the style name, so a subclass that overrides it changes its theme style as well.
 */
package unnamed;

/**
 * Label: a line of text with an optional icon before it, painted with the font and colour of its
 * style. A label is disabled from the start, so it never takes the focus.
 */
public class TextItem extends Component {

    /**
     * Pixels between the icon and the text.
     */
    private static final int ICON_GAP = 2;

    private String text;

    private Sprite icon;

    public TextItem(String text) {
        this(text, null);
    }

    public TextItem(String text, Sprite icon) {
        super();
        this.text = text;
        this.icon = icon;
        // A subclass that should take the focus has to enable itself again after this constructor.
        setEnabled(false);
    }

    public String getText() {
        return this.text;
    }

    /**
     * The new text is measured again and the label repainted.
     */
    public void setText(String text) {
        this.text = text;
        // The size is marked stale first, so the next layout calls createSize again with the new
        // text.
        setSizeStale(true);
        invalidate();
    }

    public final void setIcon(Sprite icon) {
        this.icon = icon;
        setSizeStale(true);
        invalidate();
    }

    /**
     * Draws the icon at the left edge, vertically centred, and the text after it. Focused widgets
     * built on a label draw the text in the selected colour.
     */
    public void paint(Canvas2 g) {
        Appearance style = getStyle();
        // Padding index 1 is the left side and 0 the top; measureSize adds 2 and 3 for the bottom
        // and right.
        int x = getX() + style.getPadding(1);
        int y = getY() + style.getPadding(0);
        // This inner height is used to centre icon and text separately: a 16-pixel icon and a
        // 12-pixel font in a 16-pixel inner height put the text 2 pixels down.
        int height = getHeight() - style.getPadding(0) - style.getPadding(2);
        if (this.icon != null) {
            g.paintWith(this.icon, x, y + (height - this.icon.getHeight()) / 2);
            x += this.icon.getWidth() + ICON_GAP;
        }
        // With a null text only the icon is drawn.
        if (this.text != null) {
            Font2 font = style.getFont();
            g.setFont(font);
            g.setColor(isFocused() ? style.getSelectedColor() : style.getColor());
            g.drawString(this.text, x, y + (height - font.getHeight()) / 2);
        }
    }

    public void draw(Canvas2 canvas) {
        paint(canvas);
    }

    /**
     * Hook for subclasses with a state to flip (check box, radio button): repaints.
     */
    public void toggle() {
        invalidate();
    }

    protected Size createSize() {
        return measureSize();
    }

    /**
     * The size of icon and text plus the paddings of the style.
     */
    protected Size measureSize() {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        // The width is the text plus the icon and a gap; the height is the taller of font and
        // icon. Example: text 40 with a 16 by 16 icon and a 12-pixel font gives 58 by 16 before
        // paddings.
        int width = font.measure(this.text);
        int height = font.getHeight();
        if (this.icon != null) {
            width += this.icon.getWidth() + ICON_GAP;
            height = Math.max(height, this.icon.getHeight());
        }
        return new Size(width + style.getPadding(1) + style.getPadding(3),
                height + style.getPadding(0) + style.getPadding(2));
    }

    /**
     * The type name doubles as the name of the theme style.
     */
    protected String getTypeName() {
        return "TextItem";
    }

    protected String getStyleName() {
        return getTypeName();
    }

    /**
     * describeBounds appends this after the bounds.
     */
    protected String describe() {
        return "text = " + this.text;
    }

    protected String describeBounds() {
        return super.describeBounds() + ", " + describe();
    }
}
