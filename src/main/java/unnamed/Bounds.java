/*
 * Represents an axis-aligned rectangle as a mutable position plus a Size, with overlap and
 * containment tests that Component uses for clipping and viewport checks.
 */
package unnamed;

public final class Bounds {
	private Size size;
	private int x;
	private int y;

	public Bounds() {
		size = new Size();
	}

	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		size = new Size(width, height);
	}

	/**
	 * Keeps the given Size object itself, so later changes to that object resize this rectangle.
	 */
	public Bounds(int x, int y, Size size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public final Size getSize() {
		return size;
	}

	public final int getX(){
		return x;
	}
	public final int getY() {
		return y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final String toString() {
		return "x = " + this.x + " y = " + this.y + " size = " + this.size;
	}

	/**
	 * Returns false when any width or height is zero or negative. Rectangles that only share an
	 * edge count as disjoint: x1 0, width1 10 and x2 10 give right1 10 <= x2, so there is no
	 * overlap.
	 */
	public static boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
			int right1 = x1 + width1;
			int bottom1 = y1 + height1;
			int right2 = x2 + width2;
			int bottom2 = y2 + height2;
			// Each right >= x and bottom >= y check fails only when the sum overflowed int, so an
			// overflowed edge is never taken as lying before the other rectangle.
			if (right2 >= x2 && right2 <= x1 || bottom2 >= y2 && bottom2 <= y1 || right1 >= x1 && right1 <= x2 || bottom1 >= y1 && bottom1 <= y2) {
				return false;
			}
			return true;
		}
		return false;
	}

	public final boolean overlaps(int x, int y, int width, int height) {
		return intersects(this.x, this.y, this.size.getWidth(), this.size.getHeight(), x, y, width, height);
	}

	public final boolean containsRect(Bounds bounds) {
		return containsRegion(bounds.x, bounds.y, bounds.size.getWidth(), bounds.size.getHeight());
	}

	/**
	 * Edges are inclusive, so a point on the right or bottom edge counts as inside, unlike
	 * Component.contains.
	 */
	public final boolean containsPoint(int x, int y) {
		return this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x && this.y + this.size.getHeight() >= y;
	}

	public final boolean containsRegion(int x, int y, int width, int height) {
		if (this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x + width && this.y + this.size.getHeight() >= y + height) {
			return true;
		}
		return false;
	}
}
