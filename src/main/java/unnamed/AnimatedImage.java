/*
 * Decodes and plays a palette-indexed animation. read stores the first frame as the superclass
 * pixels and builds each later frame either as a full pixel array or as replacement rows over the
 * last full array. isVisible moves frameIndex forward against the clock, counting from its first
 * call. drawFrame paints frame 0 through the superclass and any other frame row by row, using a
 * replaced row where one exists. scaled and resize rebuild every frame at a new size and keep the
 * playback state; frames holds frameCount - 1 entries, so a frameIndex k above 0 means frames[k -
 * 1].
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedImage extends IndexedImage implements Observer {
    /**
     * Frames after the first, in playback order, each with a start time counted from the start of
     * the cycle.
     */
    private AnimationFrame[] frames;
    /**
     * 0 shows the base pixels held by the superclass; any value above 0 selects frames[frameIndex
     * - 1].
     */
    private int frameIndex;
    /**
     * Millisecond clock reading taken on the first isVisible call; 0 means playback has not begun.
     */
    private long startTime;
    /**
     * Length of one cycle, clamped to at least 1 in read so the modulo in isVisible never divides
     * by zero.
     */
    private int duration;
    private boolean looping;

    private AnimatedImage(int width, int height, int[] colors, byte[] data) {
        super(width, height, colors, data);
    }

    public static AnimatedImage read(DataInputStream dataInputStream) throws IOException {
        // The palette count is read as an unsigned byte, so 0 to 255 colours, each followed by one
        // int.
        int[] colors = new int[dataInputStream.readByte() & 0xFF];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = dataInputStream.readInt();
        }
        short width = dataInputStream.readShort();
        short height = dataInputStream.readShort();
        int frameCount = dataInputStream.readByte() & 0xFF;
        // Width and height are signed shorts, so a negative size or a frame count of 0 rejects the
        // whole stream.
        if (width < 0 || height < 0 || frameCount < 1) {
            throw new IOException("invalid image header");
        }
        int totalDuration = Math.max(1, dataInputStream.readInt());
        boolean loop = dataInputStream.readBoolean();
        // The first frame always comes as a full width * height array and becomes the superclass
        // pixel data.
        byte[] data = new byte[width * height];
        dataInputStream.readFully(data);
        AnimatedImage animatedImage = new AnimatedImage(width, height, colors, data);
        animatedImage.frames = new AnimationFrame[frameCount - 1];
        animatedImage.duration = totalDuration;
        animatedImage.looping = loop;
        // Start times are cumulative: each frame adds its own delay, so delays 100 and 150 give
        // start times 100 and 250.
        int time = 0;
        // basePixels is the most recent full frame; rowIndices and rowData are parallel lists of
        // the rows replaced since then.
        byte[] basePixels = data;
        Vector rowIndices = new Vector();
        Vector rowData = new Vector();
        for (int frame = 1; frame < frameCount; frame++) {
            time += dataInputStream.readInt();
            if (!dataInputStream.readBoolean()) {
                // delta frame: only changed rows relative to the last full frame
                boolean deltaFlag = dataInputStream.readBoolean();
                // Each replaced row is a short row number followed by width bytes, and a row
                // number of -1 ends the list.
                for (short row = dataInputStream.readShort(); row != -1; row = dataInputStream.readShort()) {
                    byte[] rowPixels = new byte[width];
                    dataInputStream.readFully(rowPixels);
                    Integer key = new Integer(row);
                    int index;
                    // A row already listed is removed before it is appended again, so each row
                    // number appears once with its newest bytes, and rows replaced in earlier
                    // delta frames carry over until the next full frame.
                    if ((index = rowIndices.indexOf(key)) > -1) {
                        rowIndices.removeElementAt(index);
                        rowData.removeElementAt(index);
                    }
                    rowIndices.addElement(key);
                    rowData.addElement(rowPixels);
                }
                animatedImage.frames[frame - 1] = new AnimationFrame(time, basePixels, rowIndices, rowData, deltaFlag);
            } else {
                byte[] fullPixels = new byte[width * height];
                dataInputStream.readFully(fullPixels);
                animatedImage.frames[frame - 1] = new AnimationFrame(time, fullPixels);
                // A full frame becomes the base for the delta frames after it and clears the
                // gathered rows.
                basePixels = fullPixels;
                rowData.removeAllElements();
                rowIndices.removeAllElements();
            }
        }
        return animatedImage;
    }

    /**
     * Returns true only when the frame to draw has changed since the last call. The first call
     * only records the start time and returns false, so timing counts from the first poll, not
     * from loading.
     */
    @Override
    public final boolean isVisible() {
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
            return false;
        }
        int elapsed = (int) (System.currentTimeMillis() - this.startTime);
        // A looping animation folds elapsed time into one cycle, e.g. 1250 with duration 1000
        // becomes 250; a non-looping one stops reporting changes once past its duration.
        if (this.looping) {
            elapsed %= this.duration;
        } else if (elapsed > this.duration) {
            return false;
        }
        // An image of one frame has no later frame to change to.
        if (this.frameIndex == this.frames.length) {
            // While the last frame is shown, playback returns to the base frame once elapsed time
            // reaches the duration or has wrapped back before the last frame's start.
            if (this.frames.length > 0 && (elapsed >= this.duration || elapsed < this.frames[this.frames.length - 1].getStartTime())) {
                this.frameIndex = 0;
                return true;
            }
        } else if (elapsed >= this.frames[this.frameIndex].getStartTime()) {
            this.frameIndex++;
            if (this.frameIndex > this.frames.length + 1) {
                this.frameIndex = 0;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void draw(Canvas2 canvas) {
        drawFrame(canvas, 0, 0);
    }

    /**
     * Frame 0 is drawn entirely by the superclass. Other frames turn palette indexes into colours
     * one row at a time in the shared rowBuffer, which grows to the image width when needed, and
     * only rows inside the canvas's vertical clip are converted.
     */
    final void drawFrame(Canvas2 canvas, int x, int y) {
        if (this.frameIndex == 0) {
            super.drawFrame(canvas, x, y);
            return;
        }
        int width = getWidth();
        if (rowBuffer == null || rowBuffer.length < width) {
            rowBuffer = new int[width];
        }
        int clipTop = canvas.getClipTop();
        int clipBottom = canvas.getClipHeight() + clipTop;
        int firstRow = 0;
        int lastRow = getHeight();
        // Example: y 20, height 50, clip top 30 and clip height 20 give firstRow 10 and lastRow
        // 30, so rows 10 to 29 are drawn.
        if (clipTop > y) {
            firstRow = clipTop - y;
        }
        if (clipBottom < y + getHeight()) {
            lastRow = clipBottom - y;
        }
        AnimationFrame frame = this.frames[this.frameIndex - 1];
        byte[] framePixels = AnimationFrame.getPixels(frame);
        int[] colors = this.palette;
        for (int row = firstRow; row < lastRow; row++) {
            // A replaced row from the frame wins; otherwise the row is taken from the frame's full
            // array at row * width. Masking with 255 keeps indexes 128 to 255 from going negative.
            byte[] rowPixels = AnimationFrame.getRow(frame, row);
            if (rowPixels != null) {
                for (int col = 0; col < width; col++) {
                    rowBuffer[col] = colors[rowPixels[col] & 255];
                }
            } else {
                int offset = row * width;
                for (int col = 0; col < width; col++) {
                    rowBuffer[col] = colors[framePixels[col + offset] & 255];
                }
            }
            canvas.drawPixels(rowBuffer, 0, width, x, y + row, width, 1, true);
        }
    }

    /**
     * The scaled copy is built first from the current frames, then the superclass resizes its own
     * data and this image takes over the copy's frames.
     */
    public final void resize(int width, int height) {
        AnimatedImage animatedImage = (AnimatedImage) scaled(width, height);
        super.resize(width, height);
        this.frames = animatedImage.frames;
    }

    /**
     * Returns this when the size is unchanged; otherwise a new AnimatedImage with the same
     * palette, timing and current frame.
     */
    public final Sprite scaled(int newWidth, int newHeight) {
        int width = getWidth();
        int height = getHeight();
        if (width == newWidth && height == newHeight) {
            return this;
        }
        byte[] sourcePixels = this.pixels;
        AnimatedImage copy = new AnimatedImage(newWidth, newHeight, this.palette, scalePixels(sourcePixels, newWidth, newHeight));
        copy.looping = this.looping;
        copy.duration = this.duration;
        copy.startTime = this.startTime;
        copy.frameIndex = this.frameIndex;
        copy.frames = new AnimationFrame[this.frames.length];
        byte[] scaledPixels = copy.pixels;
        // Source steps per destination pixel in 16.16 fixed point: 100 rows scaled to 50 give
        // yStep 131072, two source rows per destination row.
        int yStep = (height << 16) / newHeight;
        int xStep = (width << 16) / newWidth;
        for (int i = 0; i < this.frames.length; i++) {
            byte[] framePixels;
            // A pixel array is scaled only when it differs from the previous frame's, so frames
            // over the same base share one scaled array, and frames over the first image use
            // copy.pixels.
            if ((framePixels = AnimationFrame.getPixels(this.frames[i])) != sourcePixels) {
                sourcePixels = framePixels;
                scaledPixels = scalePixels(framePixels, newWidth, newHeight);
            }
            copy.frames[i] = new AnimationFrame(this.frames[i].getStartTime(), scaledPixels, this.frames[i], xStep, yStep, newWidth, newHeight);
        }
        return copy;
    }

    public final boolean isAnimated() {
        return true;
    }
}
