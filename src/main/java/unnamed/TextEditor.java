/*
 * Holds its own copy of the field's text, a cursor and the length of a marked run. The static
 * accessors let other classes move the cursor and the mark, and setText repaints. Nothing reaches
 * the TextInput until commit, so cancel only has to reload the text from it.
 */
package unnamed;

/**
 * In-place editor of a TextInput's text with a cursor: symbols are inserted at the cursor
 * (TextInsertListener), commit writes the text back to the field (CommitCommand), cancel drops
 * the edits (CancelCommand).
 */
final class TextEditor extends Component {

    private final TextInput target;

    /**
     * The working copy. It starts as the field's text and can differ from it until commit or
     * cancel.
     */
    private String text;

    /**
     * Index in the text before which the next character goes.
     */
    private int cursor;

    /**
     * The number of characters before the cursor that are marked as just entered.
     */
    private int selection;

    TextEditor(TextInput target) {
        super();
        this.target = target;
        this.text = target.getText();
        // The cursor starts after the last character, so new input is appended.
        this.cursor = this.text.length();
        this.selection = 0;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * These static accessors take the editor as an argument and, unlike setSelection, change the
     * cursor without invalidating.
     */
    static int getCursor(TextEditor editor) {
        return editor.cursor;
    }

    static void setCursor(TextEditor editor, int cursor) {
        editor.cursor = cursor;
    }

    /**
     * Marks the length characters that end at end; the editor's cursor moves to end.
     */
    static void setSelection(TextEditor editor, int length, int end) {
        // Example: length 2 and end 5 underline the characters at 3 and 4 and put the cursor
        // before the character at 5.
        editor.selection = length;
        editor.cursor = end;
        editor.invalidate();
    }

    /**
     * The edited text becomes the field's text, which notifies the field's listener.
     */
    final void commit() {
        this.target.setText(this.text);
    }

    /**
     * The edits are dropped: the editor shows the field's text again, cursor at the end.
     */
    final void cancel() {
        this.selection = 0;
        // Cursor and selection are both reset before setText invalidates, so the repaint sees a
        // consistent state.
        this.cursor = this.target.getText().length();
        setText(this.target.getText());
    }

    /**
     * The text, the marked characters underlined and the cursor as a vertical bar.
     */
    public final void draw(Canvas2 g) {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        int x = getX() + style.getPadding(1);
        int y = getY() + style.getPadding(0);
        // The cursor's x position is the width of the text before it.
        int cursorX = x + font.measureString(this.text, 0, this.cursor);
        g.setColor(style.getColor());
        g.setFont(font);
        g.drawString(this.text, x, y);
        if (this.selection > 0) {
            // The underline runs from the start of the marked run to the cursor, one font height
            // below the top of the text.
            int selectionX = x + font.measureString(this.text, 0, this.cursor - this.selection);
            g.drawLine(selectionX, y + font.getHeight(), cursorX, y + font.getHeight());
        }
        // The cursor bar is drawn last, in the selected colour, one font height tall.
        g.setColor(style.getSelectedColor());
        g.drawLine(cursorX, y, cursorX, y + font.getHeight() - 1);
    }

    protected Size createSize() {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        // The extra pixel of width leaves room for the cursor bar after the last character, and
        // the extra pixel of height leaves room for the underline drawn at y plus the font height.
        return new Size(font.measure(this.text) + 1 + style.getPadding(1) + style.getPadding(3),
                font.getHeight() + 1 + style.getPadding(0) + style.getPadding(2));
    }
}
