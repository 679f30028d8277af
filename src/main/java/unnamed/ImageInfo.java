/*
 * Holds an image index, -1 by default, and whether that image is loaded; toString shows both, e.g.
 * image[3][false].
 */
package unnamed;

final class ImageInfo {
    int imageIndex = -1;
    boolean loaded = false;

    public ImageInfo(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public final String toString() {
        return "image[" + this.imageIndex + "][" + this.loaded + "]";
    }
}
