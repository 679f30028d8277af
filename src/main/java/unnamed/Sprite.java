/*
 * Gives the UI one image type with drawing, pixel and transform helpers. The final getRGB and
 * paint send every read and draw through copyRegion and drawTo. As a result, getPixels, scale and
 * resample work on any subclass that overrides those hooks and the size getters. Scaling reads
 * source rows through getRGB and builds a new ARGB image; rotation uses lcdui's transformed copy
 * of the wrapped image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image the UI paints through Canvas2.paintWith. This base wraps an lcdui Image; subclasses
 * (RgbImage, IndexedImage) keep their own pixels and pass null to the constructor, overriding the
 * size getters and the two hooks copyRegion (pixel read-out) and drawTo (painting).
 */
public class Sprite {
    /**
     * Replaced by resize; null in subclasses that keep their own pixels.
     */
    private Image image;

    protected Sprite(Image image) {
        this.image = image;
    }

    /**
     * A mutable, white width x height image that can be drawn into through graphics().
     */
    public static Sprite create(int width, int height) {
        return new Sprite(Image.createImage(width, height));
    }

    /**
     * Decodes an image file (PNG) held in data[offset..offset+length).
     */
    public static Sprite createImage(byte[] data, int offset, int length) {
        return new Sprite(Image.createImage(data, offset, length));
    }

    /**
     * An image from packed ARGB pixels, width x height, alpha kept.
     */
    public static Sprite createRGBImage(int[] rgb, int width, int height) {
        return new Sprite(Image.createRGBImage(rgb, width, height, true));
    }

    /**
     * Loads an image resource such as "/general.png".
     */
    public static Sprite load(String path) throws IOException {
        return new Sprite(Image.createImage(path));
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    /**
     * Same argument order as Image.getRGB.
     */
    public final void getRGB(int[] rgb, int offset, int scanLength, int x, int y, int width, int height) {
        // Final, so that every pixel read in this class goes through copyRegion.
        copyRegion(rgb, offset, scanLength, x, y, width, height);
    }

    void copyRegion(int[] rgb, int offset, int scanLength, int x, int y, int width, int height) {
        this.image.getRGB(rgb, offset, scanLength, x, y, width, height);
    }

    /**
     * All pixels as ARGB, row after row, width * height entries.
     */
    public int[] getPixels() {
        int width = getWidth();
        int height = getHeight();
        // scanLength equals width, so rows pack with no gap: in a 3 x 2 sprite, pixel (x, y) sits
        // at y * 3 + x.
        int[] pixels = new int[width * height];
        getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Draws the sprite with its top-left corner at (x, y).
     */
    public final void paint(Canvas2 canvas, int x, int y) {
        drawTo(canvas, x, y);
    }

    void drawTo(Canvas2 canvas, int x, int y) {
        canvas.drawImage(this.image, x, y, 0);
    }

    /**
     * Only a mutable image (see create) can be drawn into.
     */
    public Canvas2 graphics() {
        Canvas2 canvas = new Canvas2();
        // Each call wraps the image's Graphics in a new Canvas2; lcdui throws
        // IllegalStateException for an immutable image.
        canvas.setGraphics(this.image.getGraphics());
        return canvas;
    }

    /**
     * A copy scaled to width x height (nearest neighbour), or this sprite when the size already
     * matches.
     */
    public Sprite scale(int width, int height) {
        int imgW = getWidth();
        int imgH = getHeight();
        // At the same size this sprite itself is returned, not a copy.
        if (imgW == width && imgH == height) {
            return this;
        }
        int[] pixels = new int[width * height];
        // The line buffer holds one full source row; the target height is passed before the width.
        resample(imgW, imgH, height, width, new int[imgW], pixels);
        return createRGBImage(pixels, width, height);
    }

    /**
     * The same as scale.
     */
    public Sprite scaled(int width, int height) {
        return scale(width, height);
    }

    /**
     * Scales this sprite in place.
     */
    public void resize(int width, int height) {
        // At the same size scale returns this sprite, so the image stays as it is.
        this.image = scale(width, height).image;
    }

    /**
     * A copy turned clockwise by 90, 180 or 270 degrees; any other angle gives this sprite.
     */
    public Sprite rotate(int angle) {
        int transform;
        if (angle == 90) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT90;
        } else if (angle == 180) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
        } else if (angle == 270) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT270;
        } else {
            return this;
        }
        // lcdui's transformed copy is immutable, and for 90 and 270 degrees its width and height
        // are swapped.
        return new Sprite(Image.createImage(this.image, 0, 0, getWidth(), getHeight(), transform));
    }

    /**
     * Nearest-neighbour resampling of this sprite, srcWidth x srcHeight, into out (dstWidth x
     * dstHeight, row after row). The target height comes before the width; line holds one source
     * row, read through getRGB.
     */
    final void resample(int srcWidth, int srcHeight, int dstHeight, int dstWidth, int[] line, int[] out) {
        // -1 matches no row, so the first target row always reads from the source.
        int lastRow = -1;
        for (int y = 0; y < dstHeight; y++) {
            // Source rows repeat when enlarging: srcHeight 4 into dstHeight 8 gives rows 0, 0, 1,
            // 1, 2, 2, 3, 3, and each source row is read only once.
            int row = y * srcHeight / dstHeight;
            if (row != lastRow) {
                getRGB(line, 0, srcWidth, 0, row, srcWidth, 1);
                lastRow = row;
            }
            int offset = y * dstWidth;
            for (int x = 0; x < dstWidth; x++) {
                // Columns are mapped the same way: srcWidth 10 into dstWidth 4 picks columns 0, 2,
                // 5 and 7.
                out[offset + x] = line[x * srcWidth / dstWidth];
            }
        }
    }
}
