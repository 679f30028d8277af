/*
 * Stores one animation frame as a full pixel array plus replacement rows kept in two parallel
 * Vectors. Readers ask getRow for a row and fall back to getPixels when it returns null, so a
 * delta frame stores only the rows it changes. The scaling constructor builds its replacement rows
 * by nearest-neighbour sampling of the source frame's own replacements.
 */
package unnamed;

import java.util.Vector;

/**
 * One frame of an AnimatedImage: the time (ms from the start) at which it begins, the full pixel
 * array it is based on and, for a delta frame, the rows that replace rows of that array.
 */
final class AnimationFrame {
    private final int time;
    private final byte[] pixels;
    /** Row numbers (Integer) of the replaced rows, parallel to rowData. */
    private final Vector rowIndices;
    /** Replacement rows (byte[]), parallel to rowIndices. */
    private final Vector rowData;

    /**
     * A full frame.
     */
    AnimationFrame(int time, byte[] pixels) {
        this.time = time;
        this.pixels = pixels;
        this.rowIndices = new Vector();
        this.rowData = new Vector();
    }

    /**
     * A delta frame: basePixels with the given rows replaced. The reader goes on changing both
     * Vectors for later frames, so they are copied. The flag is not read.
     */
    AnimationFrame(int time, byte[] basePixels, Vector rowIndices, Vector rowData, boolean flag) {
        this(time, basePixels);
        for (int i = 0; i < rowIndices.size(); i++) {
            this.rowIndices.addElement(rowIndices.elementAt(i));
            this.rowData.addElement(rowData.elementAt(i));
        }
    }

    /**
     * A copy of source scaled to newWidth x newHeight; scaledPixels is its full array already
     * scaled. xStep and yStep are source pixels per target pixel in 16.16 fixed point.
     */
    AnimationFrame(int time, byte[] scaledPixels, AnimationFrame source, int xStep, int yStep, int newWidth, int newHeight) {
        this(time, scaledPixels);
        for (int y = 0; y < newHeight; y++) {
            // The shift by 16 drops the fraction and picks the nearest source row; with yStep
            // 0x20000 (two source rows per target row), target row 3 reads source row 6.
            byte[] sourceRow = getRow(source, (y * yStep) >> 16);
            // Only source rows that were themselves replaced give a replacement here; every other
            // row comes from scaledPixels.
            if (sourceRow != null) {
                byte[] row = new byte[newWidth];
                for (int x = 0; x < newWidth; x++) {
                    row[x] = sourceRow[(x * xStep) >> 16];
                }
                this.rowIndices.addElement(new Integer(y));
                this.rowData.addElement(row);
            }
        }
    }

    /**
     * The time, in ms from the start of the animation, at which this frame begins.
     */
    int getStartTime() {
        return this.time;
    }

    static byte[] getPixels(AnimationFrame frame) {
        return frame.pixels;
    }

    /**
     * The replacement for the given row, or null when the row is taken from getPixels.
     */
    static byte[] getRow(AnimationFrame frame, int row) {
        // indexOf compares Integers with equals, so a fresh Integer finds the stored row number;
        // the search is linear in the number of replaced rows.
        int index = frame.rowIndices.indexOf(new Integer(row));
        return index < 0 ? null : (byte[]) frame.rowData.elementAt(index);
    }
}
