/*
 * Holds a text that is wrapped into lines for display, scrolls one line per UP or DOWN key and,
 * when editable, passes its text to DisplayManager's input handler on creation, on a FIRE release
 * and on touch-up. Wrapped lines are cached: setText clears the cache, and a change of width
 * triggers a rewrap on the next wrapLines call. getLineCount, getLine and hasOverflow all read
 * through that cache, and getLineCount raises minLines to at least the line count. Painting and
 * sizing are handed to the renderer from UiManager.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class ScrollableTextArea extends Component {
    private static int DEFAULT_CAPACITY;

    private static boolean debugMode;
    private static boolean showCaret;
    private int scrollOffset;
    private String text;
    private boolean editable;
    private int capacity;
    private int minLines;
    private int maxLines;
    private static String typeName;
    private Vector wrappedLines;
    private int cachedWidth;
    private int padding;
    private boolean firePressed;
    private Vector linesBuffer;
    private boolean adjustMinLines;

    static {
        typeName = "TextArea";
        debugMode = false;
        showCaret = false;
        ScrollableTextArea.DEFAULT_CAPACITY = 124;
    }

    /**
     * columns and rows are ignored. The result is an empty area with the default capacity,
     * minLines 1 and maxLines 20, and minLines 1 keeps its text on a single unwrapped line.
     */
    public ScrollableTextArea(final int columns, final int rows) {
        this("", ScrollableTextArea.DEFAULT_CAPACITY, 1, 20, 0);
    }

    public ScrollableTextArea(final String text, final int minLines, final int maxLines) {
        this(text, ScrollableTextArea.DEFAULT_CAPACITY, minLines, maxLines, 0);
    }

    private ScrollableTextArea(final String text) {
        this(text, Math.max(ScrollableTextArea.DEFAULT_CAPACITY, text.length()), 1, 1, 0);
    }

    public ScrollableTextArea() {
        this("");
    }

    /**
     * setText runs before minLines and maxLines are assigned. This does not matter, because
     * setText only clears the line cache and wrapping happens later, on demand.
     */
    private ScrollableTextArea(final String text, final int capacity, final int minLines, final int maxLines, final int n) {
        this.scrollOffset = 0;
        this.text = "";
        this.editable = true;
        this.capacity = ScrollableTextArea.DEFAULT_CAPACITY;
        this.minLines = 1;
        this.maxLines = 1;
        this.cachedWidth = -1;
        this.wrappedLines = null;
        this.linesBuffer = null;
        this.padding = 2;
        this.adjustMinLines = true;
        this.capacity = capacity;
        this.setText(text);
        this.scrollOffset = 0;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    /**
     * Stores scrollOffset, which update() returns and openEditor passes to handleInput together
     * with capacity and text.
     */
    public final void setOffsetX(final int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public final int update() {
        return this.scrollOffset;
    }

    /**
     * null becomes "". capacity grows to one past the text length when the text is longer, so 130
     * characters against a capacity of 124 give 131. Clearing wrappedLines forces the next
     * wrapLines call to rewrap.
     */
    public void setText(final String text) {
        this.text = ((text != null) ? text : "");
        this.setSizeStale(true);
        if (this.capacity < this.text.length()) {
            this.capacity = this.text.length() + 1;
        }
        this.wrappedLines = null;
        this.invalidate();
    }

    public final String getText() {
        return this.text;
    }

    /**
     * The argument is ignored; editing is always turned off.
     */
    public final void disableEditing(final boolean b) {
        this.editable = false;
    }

    public void onKeyPressed(final int keyCode) {
        super.onKeyPressed(keyCode);
        final int action = DisplayManager.getInstance().mapKeyCode(keyCode);
        // Only a press of FIRE arms firePressed. onKeyReleased acts on it only when the
        // release is also FIRE.
        this.firePressed = (action == Canvas.FIRE);
        // bounds starts as the current view rectangle; a copy shifted by one line height plus
        // padding is handed to constrainTo with this component.
        final Bounds bounds = new Bounds(this.getOffsetX(), this.getOffsetY(), this.getWidth(), this.getHeight());
        final Font2 font = this.getStyle().getFont();
        // DOWN moves the view down one line while content remains below; at the end, the hover
        // state is cleared. UP mirrors this upward, clamped at 0.
        if (action == Canvas.DOWN) {
            // Content height is (padding + font height) times line count. With font 12, padding 2
            // and 5 lines that is 70, so a view at offsetY 30 with height 40 cannot move further
            // down.
            if (this.getOffsetY() + this.getHeight() < (this.padding + this.getStyle().getFont().getHeight()) * this.getLineCount()) {
                bounds.setY(bounds.getY() + font.getHeight() + this.padding);
                constrainTo(bounds, this);
                return;
            }
            this.setHovered(false);
        } else if (action == Canvas.UP) {
            if (this.getOffsetY() > 0) {
                bounds.setY(Math.max(0, bounds.getY() - font.getHeight() - this.padding));
                constrainTo(bounds, this);
                return;
            }
            this.setHovered(false);
        }
    }

    protected final void onCreate() {
        this.editIfEditable();
    }

    protected final boolean isModal() {
        return this.editable;
    }

    public void onKeyReleased(final int keyCode) {
        final int action = DisplayManager.getInstance().mapKeyCode(keyCode);
        if (this.editable && this.firePressed && action == Canvas.FIRE) {
            this.firePressed = false;
            this.editIfEditable();
        }
    }

    public final boolean hasOverflow() {
        return (this.padding + this.getStyle().getFont().getHeight()) * this.getLineCount() > this.getHeight();
    }

    protected final void paintVerticalScrollBar(final Canvas2 canvas) {
    }

    void editIfEditable() {
        if (this.editable) {
            this.openEditor();
        }
    }

    public void onTouchUp(final int x, final int y) {
        super.onTouchUp(x, y);
        if (this.editable) {
            this.editIfEditable();
        }
    }

    /**
     * Unlike editIfEditable, this does not check editable itself.
     */
    final void openEditor() {
        DisplayManager.getInstance().handleInput(this, this.capacity, this.scrollOffset, this.text);
    }

    final void onAttached() {
        super.onAttached();
        // An area whose wrapped text fits its height is attached unhovered, so UP and DOWN have
        // nothing to scroll.
        this.setHovered(this.hasOverflow());
    }

    void onDetached() {
        super.onDetached();
        this.setHovered(false);
    }

    public final int getMaxLines() {
        return this.maxLines;
    }

    public final int getMinLines() {
        return this.minLines;
    }

    protected String getStyleName() {
        return ScrollableTextArea.typeName;
    }

    final void register() {
        // Wrapping right after registration fills the cache at the width current then.
        super.register();
        this.wrapLines();
    }

    private Vector wrapLines() {
        // A rewrap happens only with no cache or with a width different from the one cached.
        if (this.wrappedLines == null || this.cachedWidth != this.getWidth()) {
            this.wrappedLines = new Vector();
            this.cachedWidth = this.getWidth();
            // With minLines 1 the whole text, embedded newlines included, is one line.
            // getLineCount then returns 1 and leaves minLines at 1, so such an area never wraps.
            if (this.minLines == 1) {
                this.wrappedLines.addElement(this.text);
            } else if (this.text != null && !this.text.equals("")) {
                final char[] charArray = this.text.toCharArray();
                final Appearance style = this.getStyle();
                final Font2 font = style.getFont();
                final int charWidth = font.charWidth('W');
                // Usable width is the component width minus the style's margins and paddings at
                // indices 3 and 1.
                int width = this.getWidth() - style.getMargin(3) - style.getMargin(1) - style.getPadding(3) - style.getPadding(1);
                if (width <= 0) {
                    // Fallback when no positive width is left: with maxLines 20 and charWidth 8 it
                    // is 10 * 8 = 80.
                    width = Math.min(10, this.maxLines) * charWidth;
                }
                // perLine estimates characters per line from the width of 'W' and is at least 1;
                // width 100 and charWidth 8 give 12.
                final int perLine = Math.max(1, width / charWidth);
                int i = 0;
                int scanFrom = perLine;
                final int length = charArray.length;
                // Text estimated to need more than max(2, minLines) lines reserves room for a
                // scroll bar. perLine was computed before this reduction.
                if (length / perLine > Math.max(2, this.minLines)) {
                    width -= ScrollBarRenderer.getScrollWidthMargin();
                }
                // Text no longer than perLine becomes one line as is, even if it contains '\n'.
                if (length > perLine) {
                    // i is the start of the current line and scanFrom the point where scanning
                    // begins. Each pass emits one line and resumes at the new i.
                    while (scanFrom < length) {
                        if (scanFrom > length) {
                            scanFrom = length;
                        }
                        int breakAt = -1;
                        String line = "";
                        int scanEnd = scanFrom;
                        int j;
                        // j extends while either the estimate or the measured width still fits,
                        // and the last whitespace seen is recorded. scanEnd ends equal to j.
                        for (j = scanFrom; j < length && ((j - i) * charWidth < width || font.measureChars(charArray, i, j - i) < width); ++j) {
                            final char c = charArray[j];
                            if (c == ' ' || c == '\n' || c == '\t') {
                                breakAt = j;
                            }
                            ++scanEnd;
                        }
                        // The character just past the scan counts as a break when it is a space or
                        // newline, or when the end of the text is reached; a tab does not count
                        // here.
                        if (j == length || charArray[j] == ' ' || charArray[j] == '\n') {
                            breakAt = j;
                        }
                        if (breakAt != -1) {
                            // A '\n' found from i + 1 up to breakAt shortens the line to end
                            // there, so explicit newlines start new lines.
                            final int newlineAt = findNewline(charArray, '\n', i + 1);
                            if (newlineAt > -1 && newlineAt < breakAt) {
                                breakAt = newlineAt;
                            }
                            line = new String(charArray, i, breakAt - i);
                            // i skips the break character, so the space or newline appears in
                            // neither line.
                            i = breakAt + 1;
                        } else {
                            // When no break was found going forward, the scan goes back from scanFrom
                            // to the line start looking for whitespace.
                            for (int k = scanFrom; breakAt == -1 && k >= i; --k) {
                                final char c2 = charArray[k];
                                if (c2 == ' ' || c2 == '\n' || c2 == '\t') {
                                    breakAt = k;
                                    line = new String(charArray, i, breakAt - i);
                                    i = breakAt + 1;
                                }
                            }
                            // Without any whitespace the line is cut hard at scanEnd, and no
                            // character is dropped. It keeps at least one character, also where the
                            // width left after the scroll bar fits none.
                            if (breakAt == -1) {
                                final int cutAt = Math.max(scanEnd, i + 1);
                                line = new String(charArray, i, cutAt - i);
                                i = cutAt;
                            }
                        }
                        // Example with charWidth 10, width 60 and perLine 6, where measured widths
                        // also reach 60: "aaaa bbbb cccc" yields "aaaa" by the backward scan, then
                        // "bbbb" at the space found at 9, then "cccc" at the end of text.
                        this.wrappedLines.addElement(line);
                        scanFrom = i;
                    }
                } else {
                    this.wrappedLines.addElement(new String(charArray));
                }
            }
            // Any rewrap marks the size stale, so a width change is reflected in the measured
            // size.
            this.setSizeStale(true);
        }
        return this.wrappedLines;
    }

    /**
     * The cached Vector is trimmed in place. minLines only grows here, so an area that once held 5
     * lines keeps minLines 5 after its text shrinks. Once above 1, later rewraps take the wrapping
     * path.
     */
    public final int getLineCount() {
        final Vector lines = this.wrapLines();
        lines.trimToSize();
        final int size = lines.size();
        if (this.adjustMinLines) {
            this.minLines = Math.max(this.minLines, size);
        }
        return size;
    }

    public final String getLine(final int index) {
        // index must be below getLineCount(); otherwise Vector.elementAt throws
        // ArrayIndexOutOfBoundsException.
        return (String) this.wrapLines().elementAt(index);
    }

    /**
     * Always searches for '\n' whatever c is. Returns -1 when there is none from index start on.
     */
    private static int findNewline(final char[] array, final char c, final int start) {
        for (int i = start; i < array.length; ++i) {
            if (array[i] == '\n') {
                return i;
            }
        }
        return -1;
    }

    public final int getPadding() {
        return this.padding;
    }

    public void draw(final Canvas2 canvas) {
        // The renderer is fetched from UiManager on each call rather than stored.
        UiManager.getInstance().getRenderer().drawTextArea(canvas, this);
    }

    protected Size createSize() {
        return UiManager.getInstance().getRenderer().measureTextArea(this);
    }

    final void onSizeChanged() {
    }

    void onStringProperty(final String text) {
        // Going through setText turns null into "" and clears the line cache.
        this.setText(text);
    }
}
