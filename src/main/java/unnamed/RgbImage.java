/*
 * Sprite backed by a row-major int pixel array whose row stride equals width. scale returns a new
 * image and leaves this one unchanged, while resize replaces the pixels and dimensions in place.
 * Both return early when the size is already the requested one. Rotation and graphics access
 * throw.
 */
package unnamed;

public final class RgbImage extends Sprite {
	private int width;
	private int height;
	private int[] pixels;

	public RgbImage(int[] rgb, int width, int height) {
		super(null);
		this.width = width;
		this.height = height;
		this.pixels = rgb;
	}

	public final Sprite scale(int width, int height) {
		int imgW = getWidth();
		int imgH = getHeight();

		// On an equal size this same object is returned, not a copy, so the caller shares its
		// pixel array.
		if(imgW == width && imgH == height) {
			return this;
		}

		// line is a scratch row of the source width, and resample fills resampled with
		// width*height pixels.
		int[] line = new int[imgW];
		int[] resampled = new int[width * height];
		resample(imgW, imgH, height, width, line, resampled);
		return new RgbImage(resampled, width, height);
	}

	public final void resize(int width, int height) {
		int imgW = getWidth();
		int imgH = getHeight();

		if(imgW == width && imgH == height) {
			return;
		}

		int[] line = new int[imgW];
		int[] resampled = new int[width * height];
		resample(imgW, imgH, height, width, line, resampled);
		this.width = width;
		this.height = height;
		this.pixels = resampled;
	}

	public final Sprite rotate(int angle) {
		throw new RuntimeException("The rotate method is not supported by RGB images at the moment");
	}

	public final Canvas2 graphics() {
		throw new RuntimeException("RGBImage objects can't be modified via graphics");
	}

	public final int[] getPixels() {
		return this.pixels;
	}

    /**
     * Copies rows starting at row srcY of this image into rgb, packed with a stride of the
     * given width.
     */
    final void copyRegion(int[] rgb, int offset, int scanLength, int srcX, int srcY, int width, int height) {
		// Source rows start at row srcY and advance by this image's width. Destination rows
		// advance by the requested width, starting at index 0 of rgb.
		int srcOffset = srcY * this.width;

		for (int y = 0; y < height; y += 1)
		{
			int dstOffset = y * width;
			for (int x = 0; x < width; x += 1) {
				rgb[dstOffset + x] = this.pixels[srcOffset + x];
			}
			srcOffset += this.width;
		}
	}

	final void drawTo(Canvas2 graphics, int x, int y) {
		graphics.drawPixels(this.pixels, 0, this.width, x, y, this.width, this.height, true);
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}
}
