/*
 * Adapts the MIDP Font to the Font2 interface. Measuring goes straight to the wrapped font, and
 * drawing sets that font on the canvas first. DEFAULT wraps the device's default font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final class SystemFont extends Font2 {

    private Font font;

    static Font2 DEFAULT = new SystemFont(Font.getDefaultFont());

    public SystemFont(int face, int style, int size) {
        this.font = Font.getFont(face,style,size);
    }

    private SystemFont(Font font) {
        // Rebuilds the font from its face, style and size through Font.getFont instead of keeping
        // the given object.
        this(font.getFace(), font.getStyle(), font.getSize());
    }

    public final int charWidth(char ch) {
        return font.charWidth(ch);
    }

    public final int measureChars(char[] chars, int offset, int length) {
        return font.charsWidth(chars, offset, length);
    }

    public final int measureString(String text, int offset, int length) {
        return font.substringWidth(text, 0, length);
    }

    public final int measure(String text) {
        return font.stringWidth(text);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    final void drawChar(Canvas2 canvas, char ch, int x, int y) {
        // The font is set before every draw, since the canvas may still hold another font from
        // earlier calls.
        canvas.setFont(font);
        canvas.drawChar(ch, x, y);
    }

    final void drawChars(Canvas2 canvas, char[] chars, int offset, int length, int x, int y) {
        canvas.drawChars(font, chars, offset, length, x, y);
    }

}
