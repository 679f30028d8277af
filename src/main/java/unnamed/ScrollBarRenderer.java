/*
 * Base of a look that measures and draws widgets: subclasses supply the draw and size methods for
 * each widget kind. The shared code draws a vertical scroll bar from the "Scroll" and
 * "ScrollThumb" appearances held by UiManager and picks background colours from a component's
 * style. The bar's width is the sum of the Scroll appearance's horizontal margins and paddings, it
 * is placed against the component's right edge, and the thumb is placed from fractions of the
 * track height.
 */
package unnamed;

public abstract class ScrollBarRenderer {
    /**
     * Fixed values returned by the getters; nothing in this class changes them.
     */
    private int shadowColor = 2130706432;
    /**
     * Colour chosen by drawScrollBackground for components that are not touchable.
     */
    private int trackColor = 13421772;
    private boolean enabled = true;
    private int minLength = 150;
    /** Scroll animation speed, read once by every Component and handed to Animator.create. */
    private int scrollSpeed = 4;

    public void layout(Component component) {
    }

    /**
     * Called once when a component joins a shown tree (Component.register). This look keeps no
     * state per component, so there is nothing to set up.
     */
    public void register(Component component) {
    }

    public final int getScrollSpeed() {
        return this.scrollSpeed;
    }

    public abstract void drawIcon(Canvas2 canvas, IconWidget icon);

    public abstract void drawBorder(Canvas2 canvas, BorderWidget border);

    public abstract void drawBackground(Canvas2 canvas, BackgroundWidget background);

    public abstract void drawLabel(Canvas2 canvas, LabelWidget label);

    public abstract void drawFrame(Canvas2 canvas, FrameWidget frame);

    public abstract void drawCursor(Canvas2 canvas, CursorWidget cursor);

    public abstract void drawTrack(Canvas2 canvas, TrackWidget track);

    public abstract void drawOverlay(Canvas2 canvas, TrackWidget track);

    public abstract Size getIconSize(IconWidget icon);

    public abstract Size getBorderSize(BorderWidget border);

    public abstract Size getLabelSize(LabelWidget label);

    public abstract Size getPadding(PaddedWidget widget);

    public abstract Size getFrameSize(FrameWidget frame);

    public abstract Size getCursorSize(CursorWidget cursor);

    public abstract Size getTrackSize(TrackWidget track);

    public abstract Size getBackgroundSize(BackgroundWidget background);

    /**
     * offset and length are multiplied by the thumb area height, so offset 0.25 and length 0.5 on
     * a 200-pixel area give a 100-pixel thumb 50 pixels down.
     */
    public final void drawScrollBar(Canvas2 canvas, Component component, LongDecimal offset, LongDecimal length) {
        int x = component.getX() + component.getWidth() - getScrollWidthMargin();
        int y = component.getY();
        int height = component.getHeight();
        Appearance scroll = UiManager.getInstance().getAppearance("Scroll");
        Appearance scrollThumb = UiManager.getInstance().getAppearance("ScrollThumb");
        canvas.setColor(scroll.getBorderColor());
        int scrollWidthMargin = getScrollWidthMargin();
        int horizontalMargin = scroll.getMargin(1);
        int verticalMargin = scroll.getMargin(0);
        // getMargin indexes 0 and 2 are taken from the height and 1 and 3 from the width, while
        // the track's origin shifts by 0 and 1.
        int trackX = x + horizontalMargin;
        int trackWidth = scrollWidthMargin - (horizontalMargin + scroll.getMargin(3));
        int trackY = y + verticalMargin;
        int trackHeight = height - (verticalMargin + scroll.getMargin(2));
        // An image in the appearance replaces the drawn track; without one, a translucent
        // rectangle is drawn with a rounded fill inset one pixel at top and bottom.
        if (scroll.getImage() != null) {
            drawScrollPart(canvas, scroll, trackX, trackY, trackWidth, trackHeight);
        } else {
            canvas.fillRectAlpha(trackX, trackY, trackWidth, trackHeight, scroll.getAlpha());
            canvas.setColor(scroll.getFillColor());
            canvas.fillRoundRect(trackX, trackY + 1, trackWidth, trackHeight - 2, 10, 10);
        }
        int thumbHorizontalMargin = scrollThumb.getMargin(1);
        int thumbVerticalMargin = scrollThumb.getMargin(0);
        int thumbX = trackX + thumbHorizontalMargin;
        int thumbWidth = trackWidth - (thumbHorizontalMargin + scrollThumb.getMargin(3));
        int thumbAreaY = trackY + thumbVerticalMargin;
        int thumbAreaHeight = trackHeight - (thumbVerticalMargin + scrollThumb.getMargin(2));
        // Thumb position and length are cut to whole pixels.
        int thumbOffset = (int) offset.multiplyByLong(thumbAreaHeight).toLong();
        int thumbLength = (int) length.multiplyByLong(thumbAreaHeight).toLong();
        // Returning here means the rounded thumb is drawn only when ScrollThumb has no image.
        if (scrollThumb.getImage() != null) {
            drawScrollPart(canvas, scrollThumb, thumbX, thumbAreaY + thumbOffset, thumbWidth, thumbLength);
            return;
        }
        canvas.setColor(scrollThumb.getBorderColor());
        canvas.fillRoundRect(thumbX, thumbAreaY + thumbOffset, thumbWidth, thumbLength, 10, 10);
    }

    /**
     * Draws nothing when the appearance has no image. A non-tiled image is scaled to the box when
     * its size differs; a tiled image repeats from the top-left in steps of its own size, so the
     * last column and row may reach past width and height.
     */
    private static void drawScrollPart(Canvas2 canvas, Appearance appearance, int x, int y, int width, int height) {
        Sprite image;
        if ((image = appearance.getImage()) != null) {
            if (!appearance.isTiled()) {
                if (image.getWidth() != width || image.getHeight() != height) {
                    image = image.scaled(width, height);
                }
                canvas.paintWith(image, x, y);
                return;
            }
            int tileWidth = image.getWidth();
            int tileHeight = image.getHeight();
            for (int tileX = 0; tileX < width; tileX += tileWidth) {
                for (int tileY = 0; tileY < height; tileY += tileHeight) {
                    canvas.paintWith(image, x + tileX, y + tileY);
                }
            }
        }
    }

    /**
     * Only sets the colour for a later fill: border colour for a touchable component, pressed
     * colour when it is pressed with layout pending, and trackColor otherwise.
     */
    public final void drawScrollBackground(Canvas2 canvas, Component component) {
        Appearance style = component.getStyle();
        canvas.setColor(style.getBackgroundColor());
        if (component.isTouchable()) {
            if (component.isPressed() && component.isLayoutPending()) {
                canvas.setColor(style.getPressedColor());
                return;
            }
            canvas.setColor(style.getBorderColor());
        } else {
            canvas.setColor(this.trackColor);
        }
    }

    /**
     * Horizontal margins and paddings, indexes 1 and 3, of the Scroll appearance; drawScrollBar
     * uses it as the bar width measured back from the component's right edge.
     */
    public static int getScrollWidthMargin() {
        Appearance appearance;
        return (appearance = UiManager.getInstance().getAppearance("Scroll")).getMargin(1) + appearance.getMargin(3) + appearance.getPadding(1) + appearance.getPadding(3);
    }

    /**
     * Same sum over the vertical indexes 0 and 2.
     */
    public static int getScrollHeightMargin() {
        Appearance appearance;
        return (appearance = UiManager.getInstance().getAppearance("Scroll")).getMargin(0) + appearance.getMargin(2) + appearance.getPadding(0) + appearance.getPadding(2);
    }

    public abstract Component createWidget(WidgetContext context, String str, Sprite sprite, boolean z, boolean z2, Appearance appearance, Appearance appearance2, int i, int i2, Size size, Size size2);

    public abstract void paintWidget(WidgetContext context, Canvas2 canvas, Bounds bounds, Size size, int i, int i2, Size size2, int i3, int i4);

    public final int getShadowColor() {
        return this.shadowColor;
    }

    public final int getMinLength() {
        return this.minLength;
    }
}
