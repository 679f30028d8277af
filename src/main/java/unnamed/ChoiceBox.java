/*
 * One-line selector. The ItemList model holds the items and the selected index, and the box paints
 * and measures itself from that model. A RelayListener is registered for the model's item and
 * selection events, and onDataChanged re-measures the box. Key presses move the selection through
 * setSelectedIndex, which reports the old and new index to a single ValueListener; afterwards the
 * box takes the focus back if the listener has rebuilt the window around it.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Choice list over an ItemList model (built from a Vector, which stays shared, or an array). It
 * shows the selected item as "&lt; item &gt;"; LEFT steps back, RIGHT and FIRE step forward,
 * wrapping around. A change made by the keys or by setSelectedIndex is reported to the listener
 * as onValues(oldIndex, newIndex); select only sets the initial selection.
 */
public class ChoiceBox extends Component {

    private final ItemList model;

    /**
     * A single listener: setListener replaces the previous one, and null stops the reports.
     */
    private ValueListener listener = null;

    public ChoiceBox(ItemList model) {
        super();
        this.model = model;
        RelayListener relay = new RelayListener(this);
        model.addItemListener(relay);
        model.addSelectionListener(relay);
    }

    public ChoiceBox(Object[] items) {
        this(new ItemList(items));
    }

    public ChoiceBox(Vector items) {
        this(new ItemList(items));
    }

    public final int getSelectedIndex() {
        return this.model.getSelected();
    }

    /**
     * Selects without telling the listener.
     */
    public final void select(int index) {
        this.model.setSelected(index);
    }

    /**
     * Selects and tells the listener, as a change by the keys does.
     */
    public final void setSelectedIndex(int index) {
        int old = getSelectedIndex();
        select(index);
        if (this.listener != null) {
            // The listener is called even when index equals the old one; onKeyPressed avoids that
            // case by checking first.
            this.listener.onValues(old, index);
        }
    }

    public final void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Items were inserted into the model: measure and repaint.
     */
    final void onDataChanged(int eventType, int offset) {
        setSizeStale(true);
        invalidate();
    }

    public void onKeyPressed(int keyCode) {
        int size = this.model.size();
        // An empty model ignores keys, which also keeps % size from dividing by zero.
        if (size == 0) {
            return;
        }
        int selected = getSelectedIndex();
        int index;
        switch (DisplayManager.getInstance().mapKeyCode(keyCode)) {
            case Canvas.LEFT:
                // Adding size before % keeps the index non-negative: at item 0 of 3, LEFT gives (0
                // - 1 + 3) % 3 = 2.
                index = (selected - 1 + size) % size;
                break;
            case Canvas.RIGHT:
            case Canvas.FIRE:
                // At the last of 3 items, index 2, RIGHT wraps to (2 + 1) % 3 = 0.
                index = (selected + 1) % size;
                break;
            default:
                return;
        }
        // With one item both directions give the same index, so nothing is reported.
        if (index != selected) {
            // The root window is fetched before the listener runs, so the check below uses the
            // window the box was in.
            Drawable window = getRootWindow();
            setSelectedIndex(index);
            // A listener may rebuild the rows around this box (the task chooser does): the box
            // keeps the focus when it is still in the window.
            if (window != null && window.getFocused() != this && window.indexOfFocusable(this) != -1) {
                window.setFocused(this);
            }
        }
    }

    private String getItemText(int index) {
        Object item = this.model.getItem(index);
        // A null item shows as no text, so draw and createSize need no null check.
        return item == null ? "" : item.toString();
    }

    /**
     * The selected item between the arrows. The focused box draws in the selected colour inside a
     * frame; a disabled box shows the item without arrows.
     */
    public void draw(Canvas2 g) {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        boolean focused = isFocused();
        int x = getX() + style.getPadding(1);
        int y = getY() + style.getPadding(0);
        int width = getWidth() - style.getPadding(1) - style.getPadding(3);
        int height = getHeight() - style.getPadding(0) - style.getPadding(2);
        // The text is centred vertically: a height of 20 with font height 12 gives textY = y + 4.
        int textY = y + (height - font.getHeight()) / 2;
        g.setFont(font);
        g.setColor(focused ? style.getSelectedColor() : style.getColor());
        if (focused) {
            g.drawRect(x, y, width - 1, height - 1);
        }
        if (isActive()) {
            g.drawString("<", x + 2, textY);
            // The right arrow is placed so that it ends 2 pixels inside the padded area.
            g.drawString(">", x + width - 2 - font.charWidth('>'), textY);
        }
        // The item starts 4 pixels plus the left arrow's width from the padded edge, whether or
        // not the arrows are drawn.
        g.drawString(getItemText(getSelectedIndex()), x + 4 + font.charWidth('<'), textY);
    }

    /**
     * Wide enough for the widest item between the arrows.
     */
    protected Size createSize() {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        int width = 0;
        for (int i = 0; i < this.model.size(); i++) {
            width = Math.max(width, font.measure(getItemText(i)));
        }
        // Adds both arrow widths and 8 pixels of gaps to the widest item: for 60-pixel text and
        // 5-pixel arrows the content is 78 wide before padding.
        width += font.charWidth('<') + font.charWidth('>') + 8;
        // Height is the font height plus 4 plus the vertical padding: with font height 12 and
        // padding 1 on each side it is 18.
        return new Size(width + style.getPadding(1) + style.getPadding(3),
                font.getHeight() + 4 + style.getPadding(0) + style.getPadding(2));
    }

    protected String getStyleName() {
        return "ChoiceBox";
    }
}
