/*
 * Holds one style's look in mutable fields that are filled from theme text through setProperty and
 * read by painters through plain getters. Only changes to margin, padding and font are pushed to
 * observers, and only to observers that are Components; colour and opacity changes notify nobody.
 * Each observer is kept once, in registration order.
 */
package unnamed;

import java.util.Vector;

/**
 * The look shared by all components of one style name: colours, background alpha, background
 * image, border, margins, paddings and font. UiManager hands out one instance per style of the theme.
 * Components register as observers; a change of font, margin or padding reaches them through
 * Component.onPropertyChanged so that they measure again.
 *
 * Side indexes of getMargin/getPadding: 0 top, 1 left, 2 bottom, 3 right.
 */
public final class Appearance {
    /** Text and foreground colour; WidgetPainter also fills the background with it. */
    private int color = 0x00FF00;
    private int backgroundColor = 0x000000;
    private int fillColor = 0x003300;
    private int borderColor = 0x00AA00;
    private int selectedColor = 0xFFFF00;
    private int pressedColor = 0x005500;
    /** Background alpha as Canvas2.fillRectAlpha reads it: -1 opaque, 0 transparent. */
    private byte alpha = 0;
    private Sprite image;
    /** True: the image is tiled over the painted area; false: it is scaled to it. */
    private boolean tiled;
    private Border border;
    private ActionHandler handler;
    /**
     * Margins start at 0 and paddings at 1 on every side until a theme sets them; setProperty
     * replaces the whole array, not its elements.
     */
    private int[] margins = new int[4];
    private int[] paddings = { 1, 1, 1, 1 };
    /** Null means the default font. */
    private Font2 font;
    /**
     * Kept without duplicates by addObserver; notifyObservers walks it in insertion order.
     */
    private Vector observers = new Vector();

    public final void addObserver(Observer observer) {
        // The contains check keeps one entry per observer, so a component that registers twice is
        // told of each change only once.
        if (!this.observers.contains(observer)) {
            this.observers.addElement(observer);
        }
    }

    public final void removeObserver(Observer observer) {
        this.observers.removeElement(observer);
    }

    /**
     * The background alpha, the same byte as getAlpha().
     */
    public final byte getBackgroundAlpha() {
        return this.alpha;
    }

    public final byte getAlpha() {
        return this.alpha;
    }

    /**
     * Percent 100 is opaque (alpha -1), 0 transparent (alpha 0). The flag is not read.
     */
    public final void setOpacity(int percent, boolean flag) {
        // Percent 50 gives 127; values outside 0..100 wrap in the byte cast, so 101 gives 257,
        // which becomes byte 1.
        this.alpha = (byte) (percent * 255 / 100);
    }

    /**
     * Percent 100 is fully transparent: the opposite of setOpacity. The flag is not read.
     */
    public final void setBackgroundTransparency(int percent, boolean flag) {
        setOpacity(100 - percent, flag);
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final int getSelectedColor() {
        return this.selectedColor;
    }

    public final void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public final int getPressedColor() {
        return this.pressedColor;
    }

    public final Sprite getImage() {
        return this.image;
    }

    /**
     * tiled true: painters tile the image over the area; false: they scale it.
     */
    public final void setImage(Sprite image, boolean tiled) {
        this.image = image;
        this.tiled = tiled;
    }

    public final boolean isTiled() {
        return this.tiled;
    }

    /**
     * Null means no border.
     */
    public final Border getBorder() {
        return this.border;
    }

    /**
     * The background painter; null means none.
     */
    public final ActionHandler getHandler() {
        return this.handler;
    }

    public final void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    public final int getMargin(int side) {
        // side must be 0..3; any other value throws ArrayIndexOutOfBoundsException.
        return this.margins[side];
    }

    public final int getPadding(int side) {
        return this.paddings[side];
    }

    public final Font2 getFont() {
        // The default is fetched on each call, so a style without its own font follows whatever
        // Font2.getDefault returns at that moment.
        return this.font != null ? this.font : Font2.getDefault();
    }

    /**
     * Sets one property from its text form in a theme (see Resources): colours as hex RGB
     * ("color", "backgroundColor", "fillColor", "borderColor", "selectedColor", "pressedColor"),
     * "opacity" in percent, "margin" and "padding" as four numbers "top left bottom right", "font"
     * as "face style size" for Font2.create. Unknown names are ignored.
     */
    final void setProperty(String name, String value) {
        if (name.equals("color")) {
            // The hex text has no prefix: "FF8800" parses to 0xFF8800, while a leading '#' or "0x"
            // makes parseInt throw NumberFormatException.
            this.color = Integer.parseInt(value, 16);
        } else if (name.equals("backgroundColor")) {
            this.backgroundColor = Integer.parseInt(value, 16);
        } else if (name.equals("fillColor")) {
            this.fillColor = Integer.parseInt(value, 16);
        } else if (name.equals("borderColor")) {
            this.borderColor = Integer.parseInt(value, 16);
        } else if (name.equals("selectedColor")) {
            this.selectedColor = Integer.parseInt(value, 16);
        } else if (name.equals("pressedColor")) {
            this.pressedColor = Integer.parseInt(value, 16);
        } else if (name.equals("opacity")) {
            // Opacity is a decimal percent, unlike the hex colours.
            setOpacity(Integer.parseInt(value), false);
        } else if (name.equals("margin")) {
            // A value with fewer than four numbers throws inside parseInts before the field is
            // assigned, so the old margins stay and no observer is told.
            this.margins = parseInts(value, 4);
            notifyObservers("margin");
        } else if (name.equals("padding")) {
            this.paddings = parseInts(value, 4);
            notifyObservers("padding");
        } else if (name.equals("font")) {
            // The three numbers go to Font2.create in the order face, style, size.
            int[] spec = parseInts(value, 3);
            this.font = Font2.create(spec[0], spec[1], spec[2]);
            notifyObservers("font");
        }
    }

    private void notifyObservers(String property) {
        for (int i = 0; i < this.observers.size(); i++) {
            Object observer = this.observers.elementAt(i);
            // Other Observer implementations registered here are never called.
            if (observer instanceof Component) {
                ((Component) observer).onPropertyChanged(property);
            }
        }
    }

    /**
     * Reads count numbers separated by single spaces.
     */
    private static int[] parseInts(String value, int count) {
        int[] result = new int[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            // Only single spaces separate the numbers: in "1  2" the second piece is empty and
            // parseInt throws; trim only removes spaces around the last piece.
            int end = value.indexOf(' ', start);
            if (end < 0) {
                // The last number runs to the end of the string, and numbers beyond count are
                // ignored, so "1 2 3 4 5" gives {1, 2, 3, 4}.
                end = value.length();
            }
            result[i] = Integer.parseInt(value.substring(start, end).trim());
            start = end + 1;
        }
        return result;
    }
}
