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
	 * Keeps the given Size object itself, so later changes through either reference are seen by
	 * both.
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

	public static boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		// Any rectangle with zero or negative width or height never intersects.
		if (width2 > 0 && height2 > 0 && width1 > 0 && height1 > 0) {
			int n = x1 + width1;
			int n2 = y1 + height1;
			int n3 = x2 + width2;
			int n4 = y2 + height2;
			// Rectangles that only share an edge do not count. Example: x 0..10 and x 10..15 give
			// false.
			if (n3 >= x2 && n3 <= x1 || n4 >= y2 && n4 <= y1 || n >= x1 && n <= x2 || n2 >= y1 && n2 <= y2) {
				return false;
			}
			return true;
		}
		return false;
	}

	public final boolean overlaps(int n, int n2, int n3, int n4) {
		int n5 = this.size.getWidth();
		int n6 = this.size.getHeight();
		return intersects(this.x, this.y, n5, n6, n, n2, n3, n4);
	}

	public final boolean containsRect(Bounds bounds) {
		return containsRegion(bounds.x, bounds.y, bounds.size.getWidth(), bounds.size.getHeight());
	}

	public final boolean containsPoint(int n, int n2) {
		// Inclusive: a point on the right or bottom edge counts, unlike Component.contains.
		boolean bl = this.x <= n && this.y <= n2 && this.x + this.size.getWidth() >= n && this.y + this.size.getHeight() >= n2;
		return bl;
	}

	public final boolean containsRegion(int n, int n2, int n3, int n4) {
		// The region may end exactly on this rectangle's right or bottom edge.
		if (this.x <= n && this.y <= n2 && this.x + this.size.getWidth() >= n + n3 && this.y + this.size.getHeight() >= n2 + n4) {
			return true;
		}
		return false;
	}
}
