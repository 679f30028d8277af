/*
 * Keeps an lcdui constraint bit mask and one DataObserver. FIRE passes the field, its constraints
 * and a length limit to DisplayManager.handleInput, and every text set through setText is reported
 * to the observer. Drawing and sizing both go through getShownText, so a password is masked and
 * also measured as stars.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * Single-line text field (username, password, turn delay). FIRE opens the platform text editor;
 * every new text is reported to the field's DataObserver. With the password constraint (65536)
 * the text is drawn as '*'.
 */
public class TextInput extends BaseField {

    /**
     * Most characters the editor accepts, unless the current text is longer.
     */
    private static final int MAX_SIZE = 64;

    /**
     * 0 means no constraint: plain text, shown as it is.
     */
    private int constraints = 0;

    private DataObserver listener = null;

    public TextInput(String text) {
        super(text);
    }

    /**
     * lcdui TextField constraints for the editor, e.g. 2 (NUMERIC) or 65536 (PASSWORD).
     */
    public final void setConstraints(int constraints) {
        this.constraints = constraints;
        // invalidate is called because the PASSWORD bit changes what is shown and measured.
        invalidate();
    }

    public final void setListener(DataObserver listener) {
        this.listener = listener;
    }

    /**
     * Stores the text, then notifies the listener with (0, 0): text replaced.
     */
    public void setText(String text) {
        super.setText(text);
        // Every setText notifies the listener, even when the text has not changed.
        if (this.listener != null) {
            this.listener.onDataChanged(0, 0);
        }
    }

    public void onKeyPressed(int keyCode) {
        if (DisplayManager.getInstance().mapKeyCode(keyCode) == Canvas.FIRE) {
            // The limit is at least 64 but never less than the current length, so a longer text
            // already in the field still fits: 70 characters give a limit of 70.
            DisplayManager.getInstance().handleInput(this, this.constraints,
                    Math.max(MAX_SIZE, getText().length()), null);
        }
    }

    /**
     * The shown text: the text itself, or one '*' per character for a password.
     */
    private String getShownText() {
        String text = getText();
        // Only the PASSWORD bit is tested, so it can be combined with other bits such as NUMERIC.
        if ((this.constraints & TextField.PASSWORD) == 0) {
            return text;
        }
        StringBuffer stars = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            stars.append('*');
        }
        return stars.toString();
    }

    /**
     * A frame around the text; the focused field draws its frame and text in the selected colour.
     */
    public void draw(Canvas2 g) {
        Appearance style = getStyle();
        int color = isFocused() ? style.getSelectedColor() : style.getColor();
        Font2 font = style.getFont();
        int x = getX() + style.getPadding(1);
        int y = getY() + style.getPadding(0);
        // This is the inner box after the style paddings. The frame is drawn on its outer edge,
        // hence width - 1 and height - 1.
        int width = getWidth() - style.getPadding(1) - style.getPadding(3);
        int height = getHeight() - style.getPadding(0) - style.getPadding(2);
        g.setColor(color);
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(font);
        // The text starts 3 pixels in, the 1-pixel frame plus the 2-pixel margin, and is centred
        // vertically.
        g.drawString(getShownText(), x + 3, y + (height - font.getHeight()) / 2);
    }

    /**
     * One line of the font inside a 2-pixel inner margin and a 1-pixel frame, at least 10 'W' wide.
     */
    protected Size createSize() {
        Appearance style = getStyle();
        Font2 font = style.getFont();
        // The 6 covers frame and margin on both sides, 2 × (1 + 2). The 10 'W' minimum keeps a
        // short or empty field wide, and for a password the stars are what gets measured.
        int width = Math.max(font.measure(getShownText()), 10 * font.charWidth('W')) + 6;
        int height = font.getHeight() + 6;
        return new Size(width + style.getPadding(1) + style.getPadding(3),
                height + style.getPadding(0) + style.getPadding(2));
    }

    protected String getStyleName() {
        return "TextInput";
    }
}
