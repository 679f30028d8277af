/*
 * Check boxes and radio buttons share drawMarked and measureMarked, which put a mark one font
 * height wide at the padded top-left corner and the text after it. Text areas are drawn and
 * measured line by line from the lines ScrollableTextArea holds. Margins and paddings are read by
 * side index; the code uses 0 for top, 1 for left, 2 for bottom and 3 for right. The measure
 * methods add the same offsets the draw methods use, so a component sized by them fits what is
 * drawn.
 */
package unnamed;

/**
 * The look-and-feel UiManager hands out: the scroll bars of ScrollBarRenderer, plus the drawing and
 * measuring of check boxes, radio buttons and text areas from their styles. The widget slots of
 * ScrollBarRenderer are not used by any widget, so they draw nothing and measure 0.
 */
final class DefaultRenderer extends ScrollBarRenderer {
    /** Pixels between a check mark or radio dot and its text. */
    private static final int GAP = 2;

    public final void drawIcon(Canvas2 canvas, IconWidget icon) {
    }

    public final void drawBorder(Canvas2 canvas, BorderWidget border) {
    }

    public final void drawBackground(Canvas2 canvas, BackgroundWidget background) {
    }

    public final void drawLabel(Canvas2 canvas, LabelWidget label) {
    }

    public final void drawFrame(Canvas2 canvas, FrameWidget frame) {
    }

    public final void drawCursor(Canvas2 canvas, CursorWidget cursor) {
    }

    public final void drawTrack(Canvas2 canvas, TrackWidget track) {
    }

    public final void drawOverlay(Canvas2 canvas, TrackWidget track) {
    }

    public final Size getIconSize(IconWidget icon) {
        return new Size(0, 0);
    }

    public final Size getBorderSize(BorderWidget border) {
        return new Size(0, 0);
    }

    public final Size getLabelSize(LabelWidget label) {
        return new Size(0, 0);
    }

    public final Size getPadding(PaddedWidget widget) {
        return new Size(0, 0);
    }

    public final Size getFrameSize(FrameWidget frame) {
        return new Size(0, 0);
    }

    public final Size getCursorSize(CursorWidget cursor) {
        return new Size(0, 0);
    }

    public final Size getTrackSize(TrackWidget track) {
        return new Size(0, 0);
    }

    public final Size getBackgroundSize(BackgroundWidget background) {
        return new Size(0, 0);
    }

    public final Component createWidget(WidgetContext context, String str, Sprite sprite, boolean z, boolean z2, Appearance appearance, Appearance appearance2, int i, int i2, Size size, Size size2) {
        // Returns null, so no widget is ever built through this slot.
        return null;
    }

    public final void paintWidget(WidgetContext context, Canvas2 canvas, Bounds bounds, Size size, int i, int i2, Size size2, int i3, int i4) {
    }

    public final void paint(Canvas2 canvas, RadioButton button) {
        // The last argument, true, selects the round mark. Radio buttons supply their text through
        // getLabel.
        drawMarked(canvas, button, button.getLabel(), button.isSelected(), true);
    }

    public final Size getPreferredSize(RadioButton button) {
        return measureMarked(button, button.getLabel());
    }

    public final void paintCheckBox(Canvas2 canvas, CheckBox box) {
        // false selects the square mark. Check boxes supply their text through getText, not
        // getLabel.
        drawMarked(canvas, box, box.getText(), box.isSelected(), false);
    }

    public final Size measureCheckBox(CheckBox box) {
        return measureMarked(box, box.getText());
    }

    /**
     * A square (check box) or circle (radio button) one font height wide, filled when selected,
     * then the text after it.
     */
    private static void drawMarked(Canvas2 canvas, Component component, String text, boolean selected, boolean round) {
        Appearance style = component.getStyle();
        Font2 font = style.getFont();
        // The mark is as tall as one text line, so it scales with the style's font.
        int size = font.getHeight();
        int x = component.getX() + style.getPadding(1);
        int y = component.getY() + style.getPadding(0);
        canvas.setColor(style.getColor());
        if (round) {
            // A width and height of size - 1 keep the outline inside a size by size cell. The arc
            // from 0 to 360 degrees draws a full circle.
            canvas.drawCircle(x, y, size - 1, size - 1, 0, 360);
            if (selected) {
                // The fill is inset by 3 pixels on every side, and its arc equals its width, so it
                // is a circle. With a 12 px font the dot is 6 px wide, starting at x + 3.
                canvas.fillRoundRect(x + 3, y + 3, size - 6, size - 6, size - 6, size - 6);
            }
        } else {
            canvas.drawRect(x, y, size - 1, size - 1);
            if (selected) {
                canvas.fillRect(x + 3, y + 3, size - 6, size - 6);
            }
        }
        if (text != null) {
            canvas.setFont(font);
            // The text starts GAP pixels after the mark and shares its top. With a 12 px font it
            // starts at x + 14.
            canvas.drawString(text, x + size + GAP, y);
        }
    }

    private static Size measureMarked(Component component, String text) {
        Appearance style = component.getStyle();
        Font2 font = style.getFont();
        int size = font.getHeight();
        // Width is left padding + mark + GAP + text width + right padding; height is one line plus
        // top and bottom padding. With paddings of 2, a 12 px font and text 30 px wide, the size
        // is 2 + 12 + 2 + 30 + 2 = 48 by 2 + 12 + 2 = 16.
        return new Size(style.getPadding(1) + size + GAP + font.measure(text) + style.getPadding(3),
                style.getPadding(0) + size + style.getPadding(2));
    }

    /**
     * The wrapped lines, one below the other, each line font height plus the area's padding apart.
     */
    public final void drawTextArea(Canvas2 canvas, ScrollableTextArea area) {
        Appearance style = area.getStyle();
        Font2 font = style.getFont();
        // The origin adds the top and left margin and padding, the same offsets that
        // measureTextArea adds.
        int x = area.getX() + style.getMargin(1) + style.getPadding(1);
        int y = area.getY() + style.getMargin(0) + style.getPadding(0);
        int lineHeight = font.getHeight() + area.getPadding();
        canvas.setFont(font);
        canvas.setColor(style.getColor());
        int count = area.getLineCount();
        for (int i = 0; i < count; i++) {
            // Line i is drawn at y + i * lineHeight. With a 12 px font and an area padding of 2,
            // the third line sits 28 px below the first.
            canvas.drawString(area.getLine(i), x, y + i * lineHeight);
        }
    }

    /**
     * The widest line by at least minLines lines, plus margins and paddings.
     */
    public final Size measureTextArea(ScrollableTextArea area) {
        Appearance style = area.getStyle();
        Font2 font = style.getFont();
        int count = area.getLineCount();
        int width = 0;
        for (int i = 0; i < count; i++) {
            width = Math.max(width, font.measure(area.getLine(i)));
        }
        // An area with fewer lines than getMinLines reserves height for getMinLines rows. An empty
        // area keeps that height, and its width is only the margins and paddings.
        int lines = Math.max(count, area.getMinLines());
        return new Size(width + style.getMargin(1) + style.getMargin(3) + style.getPadding(1) + style.getPadding(3),
                lines * (font.getHeight() + area.getPadding()) + style.getMargin(0) + style.getMargin(2)
                        + style.getPadding(0) + style.getPadding(2));
    }
}
