/*
 * Abstract font whose subclasses supply per-character width, height and glyph drawing, while
 * measuring and drawing runs of characters are built here by summing charWidth. register builds a
 * BitmapFont and stores it in a shared table under its name, replacing any earlier font of that
 * name, for later lookup by getCached. create returns a new SystemFont on every call. getDefault
 * takes SystemFont.DEFAULT on first use and keeps it.
 */
package unnamed;

import java.util.Hashtable;

public abstract class Font2 {

	private static Font2 defaultFont;
	private static Hashtable fontCache = new Hashtable();

	protected Font2() {
	}

	public static Font2 getCached(String name) {
		return (Font2) fontCache.get(name);
	}

	public void setStyle(byte style) {
	}

	public static Font2 register(String name, Sprite sprite, int[] offsetsX, int[] advances, String chars) {
		BitmapFont font = new BitmapFont(sprite, offsetsX, advances, chars);
		fontCache.put(name, font);
		return font;
	}

	public static Font2 create(int face, int style, int size) {
		return new SystemFont(face, style, size);
	}

	/**
	 * Sums charWidth over chars[offset] to chars[offset + length - 1], so a length of zero gives
	 * 0.
	 */
	public int measureChars(char[] chars, int offset, int length) {
		int width = 0;

		for (int i = 0; i < length; i++) {
			width += this.charWidth(chars[i + offset]);
		}

		return width;
	}

	public int measureString(String s, int offset, int length) {
		return this.measureChars(s.toCharArray(), offset, length);
	}

	public int measure(String s) {
		return s == null || s.length() == 0 ? 0 : this.measureString(s, 0, s.length());
	}

	public abstract int charWidth(char c);

	public abstract int getHeight();

	abstract void drawChar(Canvas2 canvas, char c, int x, int y);

	public static Font2 getDefault() {
		if (defaultFont == null) {
			defaultFont = SystemFont.DEFAULT;
		}
		return defaultFont;
	}

	/**
	 * Each glyph is drawn at the running x, which then advances by that glyph's width: widths 5
	 * and 7 put the characters at x and x + 5.
	 */
	void drawChars(Canvas2 canvas, char[] chars, int offset, int length, int x, int y) {
		for (int i = 0; i < length; i++) {
			char c = chars[offset + i];
			drawChar(canvas, c, x, y);
			x += charWidth(c);
		}
	}
}
