/*
 * Drawing and copyRegion expand each index through the palette. scaled returns a new image that
 * shares this palette. resize rescales this image in place.
 */
package unnamed;

/**
 * Palette image: one byte per pixel indexes the ARGB palette. It is drawn row by row through
 * Canvas2.drawPixels, each row expanded into rowBuffer. AnimatedImage builds its frames on it.
 */
class IndexedImage extends Sprite {
    private int width;
    private int height;
    int[] palette;
    /** Palette indexes, width * height, row after row. */
    byte[] pixels;
    /** One expanded row; created on first use and shared with the subclass. */
    int[] rowBuffer;

    IndexedImage(int width, int height, int[] palette, byte[] pixels) {
        super(null);
        this.width = width;
        this.height = height;
        this.palette = palette;
        this.pixels = pixels;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    void drawTo(Canvas2 canvas, int x, int y) {
        drawFrame(canvas, x, y);
    }

    void drawFrame(Canvas2 canvas, int x, int y) {
        // A buffer at least one row wide is reused, even if it is longer than needed. It is
        // replaced only when missing or too short.
        if (this.rowBuffer == null || this.rowBuffer.length < this.width) {
            this.rowBuffer = new int[this.width];
        }
        for (int row = 0; row < this.height; row++) {
            int offset = row * this.width;
            for (int col = 0; col < this.width; col++) {
                // & 0xFF maps the signed byte to 0..255, so indexes above 127 work. The palette
                // needs an entry for every index used.
                this.rowBuffer[col] = this.palette[this.pixels[offset + col] & 0xFF];
            }
            // processAlpha is true, so palette alpha is honoured. Drawing one row at a time keeps
            // the buffer to a single row.
            canvas.drawPixels(this.rowBuffer, 0, this.width, x, y + row, this.width, 1, true);
        }
    }

    /**
     * Copies the width × height rectangle at (x, y) into rgb, starting at offset and advancing
     * scanLength per row. The rectangle must lie inside the image, and rgb must be large enough.
     */
    void copyRegion(int[] rgb, int offset, int scanLength, int x, int y, int width, int height) {
        for (int row = 0; row < height; row++) {
            int source = (y + row) * this.width + x;
            int target = offset + row * scanLength;
            for (int col = 0; col < width; col++) {
                rgb[target + col] = this.palette[this.pixels[source + col] & 0xFF];
            }
        }
    }

    /**
     * Nearest-neighbour scaling of index data the size of this image to newWidth x newHeight.
     */
    final byte[] scalePixels(byte[] source, int newWidth, int newHeight) {
        byte[] result = new byte[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            // Multiplying before dividing keeps integer precision. Example: height 10 scaled to 5
            // makes output row 3 read source row 3*10/5 = 6.
            int sourceRow = y * this.height / newHeight * this.width;
            for (int x = 0; x < newWidth; x++) {
                result[y * newWidth + x] = source[sourceRow + x * this.width / newWidth];
            }
        }
        return result;
    }

    /**
     * The same as scaled, so that a subclass overriding scaled is used for both names.
     */
    public Sprite scale(int newWidth, int newHeight) {
        return scaled(newWidth, newHeight);
    }

    public Sprite scaled(int newWidth, int newHeight) {
        // Same size returns this object itself, not a copy.
        if (newWidth == this.width && newHeight == this.height) {
            return this;
        }
        return new IndexedImage(newWidth, newHeight, this.palette, scalePixels(this.pixels, newWidth, newHeight));
    }

    public void resize(int newWidth, int newHeight) {
        // The pixels are rescaled while width and height still hold the old size. Updating the
        // fields first would make scalePixels read with the wrong dimensions.
        this.pixels = scalePixels(this.pixels, newWidth, newHeight);
        this.width = newWidth;
        this.height = newHeight;
    }
}
