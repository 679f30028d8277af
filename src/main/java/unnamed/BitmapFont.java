/*
 * Renders text from one glyph sheet whose red channel becomes an alpha mask at construction and is
 * recoloured on demand. drawChar and drawChars first call updateCache, which swaps in a sprite
 * tinted to the canvas colour; then they clip to each character's cell and paint the whole sheet
 * shifted so that only that cell shows. Outside low-memory mode a two-slot cache keeps the most
 * recent tinted sprites, so alternating between colours avoids rebuilding. glyph, currentColor,
 * pixels and the cache are changed without locking.
 */
package unnamed;

/**
 * Font drawn from one sprite sheet. Each character's position in chars indexes offsetsX (where it
 * sits in the sheet) and advances (its drawn width). The sheet is tinted to the graphics colour
 * before drawing.
 */
final class BitmapFont extends Font2 {
    /**
     * Colours of the cached sprites, parallel to cacheGlyphs; null in low-memory mode, where
     * updateCache never reads them.
     */
    private int[] cacheKeys;
    private Sprite[] cacheGlyphs;
    private String chars;
    /**
     * Starts at 0, and the untinted mask sprite has RGB 0, so drawing in black needs no retint at
     * first.
     */
    private int currentColor;
    /**
     * The sprite that is painted: the whole sheet tinted to currentColor.
     */
    private Sprite glyph;
    /**
     * Left edge of each character within the sheet, in pixels.
     */
    private int[] offsetsX;
    /**
     * Width of each character's cell, which is also how far the cursor moves after it.
     */
    private int[] advances;
    private int width;
    private int height;
    /**
     * ARGB work buffer of width * height, reused for every retint; null between tints in
     * low-memory mode.
     */
    private int[] pixels;

    /**
     * offsetsX and advances must be at least as long as chars, since a character's position in
     * chars indexes both arrays.
     */
    public BitmapFont(Sprite sprite, int[] offsetsX, int[] advances, String chars) {
        this.offsetsX = offsetsX;
        this.advances = advances;
        this.chars = chars;
        this.width = sprite.getWidth();
        this.height = sprite.getHeight();
        this.pixels = new int[this.width * this.height];
        // getRGB reads the whole sheet with scanlength width, so pixels holds it row by row.
        sprite.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
        // the red channel of the source becomes the alpha mask
        for (int i = 0; i < this.pixels.length; i++) {
            // Masking with 0xFF0000 and shifting left by 8 moves red into the alpha byte and
            // zeroes RGB. For example, 0x00C01020 becomes 0xC0000000.
            this.pixels[i] = (this.pixels[i] & 0xFF0000) << 8;
        }
        this.glyph = Sprite.createRGBImage(this.pixels, this.width, this.height);
        // In low-memory mode there is no colour cache and the pixel buffer is dropped; updateCache
        // reads it back from the glyph when a retint is needed.
        if (!DisplayManager.getInstance().isLowMemory()) {
            // Both slots start keyed to currentColor with the untinted glyph, so the cache never
            // holds a null sprite.
            this.cacheKeys = new int[2];
            this.cacheGlyphs = new Sprite[this.cacheKeys.length];
            for (int i = 0; i < this.cacheKeys.length; i++) {
                this.cacheKeys[i] = this.currentColor;
                this.cacheGlyphs[i] = this.glyph;
            }
        } else {
            this.pixels = null;
        }
    }

    public final int charWidth(char ch) {
        // indexOf searches chars linearly, and if a character appears twice, its first position
        // wins.
        int index = this.chars.indexOf(ch);
        // Characters missing from chars take zero width.
        return (index < 0) ? 0 : this.advances[index];
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * The style argument is not read. Every non-transparent pixel gets 30 more alpha, capped at
     * 255 (240 becomes 255), and is recoloured with currentColor. Only pixels is changed; glyph is
     * not rebuilt here. In low-memory mode the pixels are read back from the glyph first, as
     * updateCache does.
     */
    public final void setStyle(byte style) {
        if (this.pixels == null) {
            this.pixels = this.glyph.getPixels();
        }
        for (int i = 0; i < this.pixels.length; ++i) {
            // The unsigned shift keeps alpha positive: 0xC0000000 gives 192, not a negative
            // number.
            int alpha = this.pixels[i] >>> 24;
            if (alpha != 0) {
                alpha = Math.min(alpha + 30, 255);
                // The changed pixels reach the screen only when updateCache later builds a new
                // glyph from them on a colour miss.
                this.pixels[i] = (alpha << 24) & 0xFF000000 | this.currentColor;
            }
        }
    }

    /**
     * Makes glyph match the graphics colour. On a cache hit, the cached sprite swaps places with
     * the current one. On a miss, the current sprite goes into slot 0, the others shift right and
     * the last one drops out, then the glyph is retinted.
     */
    private void updateCache(Canvas2 graphics) {
        int color = graphics.getColor();
        // An unchanged colour needs no work, so repeated draws in one colour cost nothing here.
        if (color == this.currentColor) {
            return;
        }
        boolean hit = false;
        final boolean lowMemory = DisplayManager.getInstance().isLowMemory();
        if (!lowMemory) {
            // On a hit, with keys {A, B}, current colour C and new colour B, slot 1 becomes C and
            // glyph becomes B's sprite without touching any pixels.
            for (int i = 0; i < this.cacheKeys.length; i++) {
                if (this.cacheKeys[i] == color) {
                    // The outgoing colour and sprite take the freed slot, so both colours stay
                    // cached.
                    this.cacheKeys[i] = this.currentColor;
                    final Sprite tmp = this.cacheGlyphs[i];
                    this.currentColor = color;
                    this.cacheGlyphs[i] = this.glyph;
                    this.glyph = tmp;
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                // drop the oldest entry and keep the current glyph in the cache
                for (int i = this.cacheKeys.length - 1; i > 0; i--) {
                    this.cacheKeys[i] = this.cacheKeys[i - 1];
                    this.cacheGlyphs[i] = this.cacheGlyphs[i - 1];
                }
                this.cacheKeys[0] = this.currentColor;
                this.cacheGlyphs[0] = this.glyph;
            }
        }
        if (hit) {
            return;
        }
        // The alpha bits are cleared so the OR below keeps the mask alpha taken from the pixels.
        color &= 0xFFFFFF;
        this.currentColor = color;
        // Low-memory mode keeps no buffer, so the pixels come from the current glyph, whose alpha
        // still holds the mask.
        if (this.pixels == null) {
            this.pixels = this.glyph.getPixels();
        }
        // Each pixel keeps its alpha (the mask) and takes the new colour as RGB.
        for (int i = 0; i < this.pixels.length; ++i) {
            this.pixels[i] = (this.pixels[i] & 0xFF000000 | color);
        }
        // A new sprite is built rather than changing the current one, which may still sit in the
        // cache.
        this.glyph = Sprite.createRGBImage(this.pixels, this.width, this.height);
        if (lowMemory) {
            this.pixels = null;
        }
    }

    /**
     * Clips to the character's advance cell so neighbouring characters in the sheet do not show.
     * The caller's clip is restored afterwards, also for unknown characters.
     */
    final void drawChar(Canvas2 graphics, char ch, int cursorX, int y) {
        int currentClipLeft = graphics.getClipLeft();
        int currentClipTop = graphics.getClipTop();
        int currentClipWidth = graphics.getClipWidth();
        int currentClipHeight = graphics.getClipHeight();
        final int index = this.chars.indexOf(ch);
        if (index > -1) {
            this.updateCache(graphics);
            // With offsetsX 12 and advance 6 at cursorX 40, the clip spans x 40 to 45 and the
            // sheet is painted from x 28, which puts sheet column 12 at x 40.
            graphics.clipRect(cursorX, y, this.advances[index], this.height);
            // Shifting left by offsetsX brings this character's column of the sheet under the clip
            // at cursorX.
            graphics.paintWith(this.glyph, cursorX - this.offsetsX[index], y);
        }
        graphics.setClip(currentClipLeft, currentClipTop, currentClipWidth, currentClipHeight);
    }

    /**
     * Draws length characters starting at chars[offset]. The colour is updated once for the whole
     * run. Unknown characters are skipped without moving cursorX.
     */
    final void drawChars(Canvas2 graphics, char[] chars, int offset, int length, int cursorX, int y) {
        // The colour is settled before the clip is read, so one retint serves the whole run, even
        // when nothing ends up drawn.
        this.updateCache(graphics);
        final int currentClipLeft = graphics.getClipLeft();
        final int currentClipTop = graphics.getClipTop();
        final int currentClipWidth = graphics.getClipWidth();
        final int currentClipHeight = graphics.getClipHeight();
        // The whole run is skipped when the clip lies entirely above or below the text row.
        if (currentClipTop > y + this.height || currentClipTop + currentClipHeight < y) {
            // With y 100 and height 12, a clip whose top is 113, or whose bottom is 99, returns
            // here before any character is looked at.
            return;
        }
        // offset + length must stay within the chars array, because the loop indexes it directly.
        for (int i = 0; i < length; ++i) {
            char ch = chars[offset + i];
            int index = this.chars.indexOf(ch);
            if (index >= 0) {
                graphics.clipRect(cursorX, y, this.advances[index], this.height);
                // clipRect intersects with the current clip, so an empty result means the glyph is
                // outside it. Painting is skipped, but the cursor still advances.
                if (graphics.getClipWidth() > 0 && graphics.getClipHeight() > 0) {
                    graphics.paintWith(this.glyph, cursorX - this.offsetsX[index], y);
                }
                cursorX += this.advances[index];
                // The clip is restored after each known character because clipRect only narrows
                // it; unknown characters never change the clip, so they need no restore.
                graphics.setClip(currentClipLeft, currentClipTop, currentClipWidth, currentClipHeight);
            }
        }
    }
}
