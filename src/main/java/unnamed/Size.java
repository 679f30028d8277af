/*
 * Mutable width and height pair. The no-argument constructor leaves both at 0, and toString gives
 * text such as "width = 3 height = 4".
 */
package unnamed;

public final class Size {

    private int width;
    private int height;

    public Size() {}

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String toString() {
        return "width = " + this.width + " height = " + this.height;
    }
}
