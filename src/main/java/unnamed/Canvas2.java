/*
 * Wraps a MIDP Graphics and adds a movable origin, so callers draw in local coordinates that each
 * method shifts by originX and originY before passing them on. setGraphics must be called before
 * any drawing or color call, because every method uses that Graphics. translate adds to the
 * origin, so a caller that shifts it must shift it back by the opposite amounts. drawString hands
 * the text and this canvas to the current Font2. The class also fills blended gradients from
 * LongDecimal interpolation, and translucent rectangles from one-row drawRGB buffers.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Canvas2
{
  private Graphics graphics;
  private int originX;
  private int originY;
  private Font2 font = Font2.getDefault();
  /**
   * One-row pixel buffer kept across fillRectAlpha calls; it is replaced only when a wider row is
   * needed and never shrinks.
   */
  private int[] rowBuffer;
  /**
   * Static, so once a drawRGB at negative coordinates throws, every Canvas2 uses the row-by-row
   * path for the rest of the run.
   */
  private static boolean useDrawRgb = true;

  Canvas2() {
  }

  final void setGraphics(Graphics graphics) {
    this.graphics = graphics;
  }

  /**
   * Offsets accumulate: calling translate(10, 5) twice from a zero origin leaves it at (20, 10).
   */
  public final void translate(int x, int y)
  {
    this.originX += x;
    this.originY += y;
  }

  public final int getX()
  {
    return this.originX;
  }

  public final int getY() {
    return this.originY;
  }

  public final int getColor() {
    return this.graphics.getColor();
  }

  public final void setColor(int color) {
    this.graphics.setColor(color);
  }

  public final void setFont(Font2 font) {
    this.font = font;
  }

  final void setFont(Font font) {
    this.graphics.setFont(font);
  }

  /**
   * Clip edges are turned back into origin-relative coordinates; width and height need no shift.
   */
  public final int getClipLeft() {
    return this.graphics.getClipX() - this.originX;
  }

  public final int getClipTop() {
    return this.graphics.getClipY() - this.originY;
  }

  public final int getClipWidth() {
    return this.graphics.getClipWidth();
  }

  public final int getClipHeight() {
    return this.graphics.getClipHeight();
  }

  public final void clipRect(int x, int y, int width, int height)
  {
    this.graphics.clipRect(this.originX + x, this.originY + y, width, height);
  }

  public final void setClip(int x, int y, int width, int height) {
    this.graphics.setClip(this.originX + x, this.originY + y, width, height);
  }

  public final void drawLine(int sx, int sy, int ex, int ey)
  {
    this.graphics.drawLine(this.originX + sx, this.originY + sy, this.originX + ex, this.originY + ey);
  }

  public final void fillRect(int x, int y, int width, int height) {
    this.graphics.fillRect(this.originX + x, this.originY + y, width, height);
  }

  public final void drawRect(int x, int y, int width, int height) {
    this.graphics.drawRect(this.originX + x, this.originY + y, width, height);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    this.graphics.drawRoundRect(this.originX + x, this.originY + y, width, height, arcWidth, arcHeight);
  }

  /**
   * Each channel is raised and capped at 255, and the alpha bits are dropped. Example: 0x0080F0
   * brightened by 20 gives channels 20, 148 and 260, which is capped to 255, so the color is
   * 0x1494FF.
   */
  public final void brighten(int brightness)
  {
    int color = this.graphics.getColor();

    int r = color >> 16 & 0xFF;
    int g = color >> 8 & 0xFF;
    int b = color & 0xFF;

    r = Math.min(255, r + brightness);
    g = Math.min(255, g + brightness);
    b = Math.min(255, b + brightness);

    setColor(r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF);
  }

  /**
   * Mirror of brighten: each channel is lowered and held at 0, and the alpha bits are dropped.
   */
  public final void darken(int darkness)
  {
    int color = this.graphics.getColor();
    int r = color >> 16 & 0xFF;
    int g = color >> 8 & 0xFF;
    int b = color & 0xFF;

    r = Math.max(0, r - darkness);
    g = Math.max(0, g - darkness);
    b = Math.max(0, b - darkness);

    setColor(r << 16 & 0xFF0000 | g << 8 & 0xFF00 | b & 0xFF);
  }

  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    this.graphics.fillRoundRect(this.originX + x, this.originY + y, width, height, arcWidth, arcHeight);
  }

  /**
   * Always draws a full 0 to 360 degree outline; the two angle arguments are not read.
   */
  public final void drawCircle(int x, int y, int width, int height, int startAngle, int arcAngle) {
    this.graphics.drawArc(this.originX + x, this.originY + y, width, height, 0, 360);
  }

  /**
   * text must not be null.
   */
  public final void drawString(String text, int x, int y) {
    char[] chars = text.toCharArray();

    this.font.drawChars(this, chars, 0, text.length(), x, y);
  }

  final void drawChar(char theChar, int x, int y) {
    this.graphics.drawChar(theChar, this.originX + x, this.originY + y, Graphics.TOP | Graphics.LEFT);
  }

  final void drawChars(Font font, char[] chars, int offset, int length, int x, int y)
  {
    this.graphics.setFont(font);
    this.graphics.drawChars(chars, offset, length, this.originX + x, this.originY + y, Graphics.TOP | Graphics.LEFT);
  }

  public final void paintWith(Sprite sprite, int x, int y) {
    sprite.paint(this, x, y);
  }

  final void drawImage(Image image, int x, int y, int transform) {
    // A nonzero transform is passed to drawRegion for the whole image. Zero uses a plain
    // drawImage.
    if (transform != 0) {
      this.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, this.originX + x, this.originY + y, Graphics.TOP | Graphics.LEFT);
    }
    else
      this.graphics.drawImage(image, this.originX + x, this.originY + y, Graphics.TOP | Graphics.LEFT);
  }

  public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
  {
    this.graphics.fillTriangle(this.originX + x1, this.originY + y1, this.originX + x2, this.originY + y2, this.originX + x3, this.originY + y3);
  }

  final void drawPixels(int[] buffer, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
  {
    int pixelX = this.originX + x;
    int pixelY = this.originY + y;

    // Negative coordinates are first tried with a direct drawRGB; if the device throws, the shared
    // flag turns on the fallback below.
    if ((pixelX < 0) || (pixelY < 0))
    {
      if (useDrawRgb) {
        try {
          this.graphics.drawRGB(buffer, offset, scanlength, pixelX, pixelY, width, height, true);
        }
        catch (RuntimeException e) {
          useDrawRgb = false;
        }
      }

      // Row-by-row fallback for devices that reject negative drawRGB coordinates
      if ((pixelX < 0) && (pixelX + width > 0) && (scanlength < buffer.length) && (!useDrawRgb)) {
        // The row count comes from buffer.length / scanlength, not from height; a 30-entry buffer
        // with scanlength 10 gives 3 rows.
        for (int p = 1; p <= buffer.length / scanlength; p++) {
          // Skips the -pixelX hidden columns of each row. Example: offset 0, pixelX -3 and
          // scanlength 10 give start indexes 3, 13, 23, each drawn 7 wide at x 0.
          int position = offset - pixelX + (p - 1) * scanlength;
          // Row p is drawn at pixelY + p - 1; rows still above the top edge are skipped.
          if (pixelY + p - 1 < 0)
            continue;
          this.graphics.drawRGB(buffer, position, pixelX + scanlength, 0, pixelY + p - 1, pixelX + scanlength, 1, true);
        }

      }

    }
    else
      this.graphics.drawRGB(buffer, offset, scanlength, pixelX, pixelY, width, height, true);
  }

  /**
   * Fills concentric ellipses, each inset one pixel per side, until width or height reaches 0,
   * then restores the caller's color. The color uses the current height over the starting height,
   * so the outer ring is c2 and the inner rings move toward c1. Example: height 4 draws at heights
   * 4 and 2, colored c2 and then halfway between the two colors.
   */
  public final void fillCircle(int c1, int c2, int x, int y, int width, int height)
  {
    int steps = height;

    int r1 = c1 >> 16 & 0xFF;
    int g1 = c1 >> 8 & 0xFF;
    int b1 = c1 & 0xFF;

    int r2 = c2 >> 16 & 0xFF;
    int g2 = c2 >> 8 & 0xFF;
    int b2 = c2 & 0xFF;

    int oldColor = this.graphics.getColor();

    while ((width > 0) && (height > 0)) {
      setBlendedColor(r1, g1, b1, r2, g2, b2, steps, height);
      this.graphics.fillArc(this.originX + x, this.originY + y, width, height, 0, 360);
      x++;
      y++;
      width -= 2;
      height -= 2;
    }

    setColor(oldColor);
  }

  /**
   * Row i sits i/height of the way from c1 toward c2; with height 4 that is 0, 25, 50 and 75%.
   */
  public final void fillRectBlended(int c1, int c2, int x, int y, int width, int height, boolean horizontal)
  {
    int r1 = c1 >> 16 & 0xFF;
    int g1 = c1 >> 8 & 0xFF;
    int b1 = c1 & 0xFF;

    int r2 = c2 >> 16 & 0xFF;
    int g2 = c2 >> 8 & 0xFF;
    int b2 = c2 & 0xFF;

    int oldColor = this.graphics.getColor();

    for (int i = 0; i < height; i++) {
      setBlendedColor(r1, g1, b1, r2, g2, b2, height, i);
      drawLine(x, y + i, x + width, y + i);
    }

    setColor(oldColor);
  }

  /**
   * Packs the three interpolated channels into a 0xRRGGBB color, each moved step/steps of the way
   * from its first value toward its second.
   */
  private void setBlendedColor(int r1, int g1, int b1, int r2, int g2, int b2, int steps, int step)
  {
    setColor(interpolate(r1, r2, steps, step) << 16 & 0xFF0000 | interpolate(g1, g2, steps, step) << 8 & 0xFF00 | interpolate(b1, b2, steps, step) & 0xFF);
  }

  /**
   * Moves step/steps of the distance from c1 toward c2. Equal channels return before any division.
   * Example: 200, 100, steps 4, step 1 gives 175.
   */
  private static int interpolate(int c1, int c2, int steps, int step) {
    if (c1 == c2) {
      return c1;
    }

    // s is the size of the move, always a non-negative amount cut to a whole number; the next line
    // gives it the direction toward c2.
    int s = (int)new LongDecimal(step).divide(new LongDecimal(steps)).multiplyByLong(Math.abs(c1 - c2)).toLong();
    // With c1 below c2 the value rises instead: 100 toward 200 with steps 4 and step 1 gives 125.
    return c1 - c2 > 0 ? c1 - s : c1 + s;
  }

  /**
   * alpha is a signed byte, so it widens to a negative int above 127, yet level << 24 still lands
   * the right top byte: 0x80 widens to -128, and shifted that gives 0x80000000.
   */
  public final void fillRectAlpha(int x, int y, int width, int height, byte alpha)
  {
    int oldColor = this.graphics.getColor();
    int level = alpha;

    // When the reported screen width is 2 or less, any nonzero alpha is drawn as a fully opaque
    // drawRGB row.
    if ((DisplayManager.getInstance().getScreenWidth() <= 2) && (level != 0)) {
      level = 255;
    }

    // -1 is the byte form of 0xFF, so a fully opaque fill uses fillRect in the current color and
    // needs no buffer.
    if (alpha == -1) {
      this.graphics.setColor(oldColor);
      this.graphics.fillRect(this.originX + x, this.originY + y, width, height);
      return;
    }

    if (level == 0) {
      return;
    }

    int pixel = oldColor & 0xFFFFFF;
    pixel |= level << 24;
    // Every entry holds the same pixel, so the rows below can always read from index 0 even after
    // the left edge is cut.
    if ((this.rowBuffer == null) || (this.rowBuffer.length < width))
      this.rowBuffer = new int[width];

    for (int i = 0; i < width; i++) {
      this.rowBuffer[i] = pixel;
    }

    int rx = this.originX + x;
    int ry = this.originY + y;

    // A rectangle that starts left of the screen is cut to its visible part. Example: rx -5 and
    // width 20 become width 15 drawn at x 0.
    if ((rx < 0) && (rx + width > 0)) {
      width += rx;
      rx = 0;
    }

    // A rectangle wholly left of the edge keeps rx below 0 and is skipped row by row in the loop.
    if (width < 0)
      return;
    // Rows above the top edge are skipped one at a time.
    for (int i = 0; i < height; i++)
      if ((rx >= 0) && (ry + i >= 0))
      {
        this.graphics.drawRGB(this.rowBuffer, 0, width, rx, ry + i, width, 1, true);
      }
  }
}
