/*
 * Base UI component that keeps its laid-out position and size in a Bounds, a scroll offset per
 * axis, and a style fetched from the UiManager that it observes. Measured size comes lazily from
 * createSize() through a stale flag and is kept apart from the laid-out size in bounds. Painting
 * enters through paintOnto or repaint, which clip, then paint background, content via draw
 * (shifted by the scroll offsets), scroll bars and frame in that order. Drags either move the
 * scroll offsets or bubble up the parent chain, and constrainTo scrolls so a given rectangle
 * becomes visible. Absolute coordinates, the root window and size staleness are all found by
 * walking parent links.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class Component implements Observer {
	private boolean touchable = true;
	private boolean visible = true;

	/**
	 * Measured size from createSize(), rebuilt by update() when sizeStale is set unless
	 * sizeOverridden pins it; separate from the laid-out size held in bounds.
	 */
	private Size cachedSize;
	private Bounds bounds;
	/**
	 * Scroll offsets of the content, changed only through setOffsetX and setOffsetY.
	 */
	private int offsetX, offsetY;

	private Appearance style;

	private ListenerList listeners;

	private boolean layoutPending;
	private boolean sizeOverridden;
	private boolean hovered;
	private boolean pressed;

	private boolean sizeStale;
	private boolean initialized;
	private boolean enabled;
	private int scrollSpeed;

	/**
	 * Counts every drag event; handleDrag starts scrolling only after the third.
	 */
	private int dragCount;

	private int prevPos;
	private Container parent;
	private boolean scrollBarsShown;
	private int currentPos;
	/**
	 * Two-slot ring of recent drag times and positions; sampleIndex is the next slot to write.
	 */
	private long[] sampleTimes;
	private int[] samplePositions;
	private int sampleIndex;
	/**
	 * Start and end of the last vertical scroll animation, -1 until constrainTo starts one.
	 */
	private int animationTargetY;

	private int animationStartY;
	private Bounds cachedBounds;
	private boolean detached;
	private boolean dirty;
	private boolean registered;
	protected Component() {
		this.bounds = new Bounds(0, 0, new Size(0, 0));
		this.layoutPending = true;
		this.listeners = new ListenerList();
		this.animationStartY = -1;
		this.animationTargetY = -1;
		this.sampleTimes = new long[2];
		this.samplePositions = new int[2];
		this.sampleIndex = 0;
		this.dragCount = 0;
		this.pressed = false;
		this.enabled = true;
		this.scrollBarsShown = true;
		this.sizeStale = true;
		this.sizeOverridden = false;
		this.hovered = false;
		this.cachedBounds = null;

		// getStyleName() is called from the constructor, so a subclass override runs before that
		// subclass's field initializers. Most painting paths read style, so a component whose
		// style name yields no appearance needs setStyle before it is painted.
		if ((this.style = UiManager.getInstance().getAppearance(getStyleName())) != null) {
			this.style.addObserver(this);
			this.style.setHandler(new WidgetPainter(this));
		}
		// The scroll speed is read once, at construction, and getScrollSpeed() returns this stored
		// value.
		this.scrollSpeed = UiManager.getInstance().getScrollBarRenderer().getScrollSpeed();
	}

	public final int getWidth() {
		return bounds.getSize().getWidth();
	}

	public final int getX() {
		return bounds.getX();
	}

	public final int getY() {
		return bounds.getY();
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	final Bounds getCachedBounds() {
		return this.cachedBounds;
	}

	final void clearCachedBounds(Bounds bounds) {
		this.cachedBounds = null;
	}

	public final int getHeight() {
		return bounds.getSize().getHeight();
	}

	public final boolean isLayoutPending() {
		return this.layoutPending;
	}

	public final boolean isPressed() {
		return this.pressed;
	}

	/**
	 * Writes into the cached measured size, building it first if needed, then pins it so later
	 * staleness no longer calls createSize(). The second update() call reuses the size the first
	 * one built.
	 */
	public final void setPreferredSize(Size size) {
		update().setWidth(size.getWidth());
		update().setHeight(size.getHeight());
		this.sizeOverridden = true;
	}

	/**
	 * Copies the values into the bounds' own Size, so the argument object is not kept.
	 */
	public final void setSize(Size size) {
		Size own = this.bounds.getSize();
		own.setWidth(size.getWidth());
		own.setHeight(size.getHeight());
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Returns the measured size, not the laid-out width and height that getWidth and getHeight
	 * read.
	 */
	public final Size getSize() {
		return update();
	}

	/**
	 * The size the layouts give this component; by default its (cached) measured size.
	 */
	protected Size getPreferredSize() {
		return getSize();
	}

	public final void setWidth(int width) {
		this.bounds.getSize().setWidth(width);
	}

	public final void setY(int y) {
		this.bounds.setY(y);
	}

	/**
	 * Moves observation from the old appearance to the new one, installs a painter only if none is
	 * set, then marks the size stale up the parent chain.
	 */
	public void setStyle(Appearance appearance) {
		if (this.style != null) {
			this.style.removeObserver(this);
		}
		this.style = appearance;
		this.style.addObserver(this);
		if (this.style.getHandler() == null) {
			this.style.setHandler(new WidgetPainter(this));
		}
		this.setSizeStale(true);
	}

	public boolean isDraggable() {
		return false;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		Drawable drawable = getRootWindow();
		if (drawable != null) {
			drawable.refreshFocus();
		}
	}

	public boolean hasHorizontalScroll() {
		return false;
	}

	public boolean hasVerticalScroll() {
		return false;
	}

	public final int getPreferredWidth() {
		return update().getWidth();
	}

	public final int getPreferredHeight() {
		return update().getHeight();
	}

	public final void setX(int x) {
		this.bounds.setX(x);
	}

	public final void setHeight(int height) {
		this.bounds.getSize().setHeight(height);
	}

	protected Size createSize() {
		return new Size(0, 0);
	}

	public boolean isHovered() {
		return this.hovered;
	}

	public void setHovered(boolean flag) {
		this.hovered = flag;
	}

	public final void setPressed(boolean flag) {
		this.pressed = flag;
	}

	public final void clearLayoutPending(boolean flag) {
		this.layoutPending = false;
	}

	public final Container getParent() {
		return this.parent;
	}

	final void setParent(Container container) {
		this.parent = container;
	}

	/**
	 * Binds this component to a screen without adding it as a child: the screen becomes its
	 * parent, so getRootWindow() reaches it. setParent(null) undoes it.
	 */
	final void setScreen(Drawable screen) {
		this.parent = screen;
	}

	public final void addListener(Listener listener) {
		this.listeners.add(listener);
	}

	protected void onCreate() {
	}

	protected boolean isModal() {
		return false;
	}

	protected String getStyleName() {
		return null;
	}

	/**
	 * Ignores detached components. Otherwise listeners hear of the component before onAttached
	 * runs, and a modal component then notifies its window.
	 */
	final void attachChild(Component component) {
		if (component.detached) {
			return;
		}
		listeners.dispatch(component);
		this.onAttached();
		Drawable drawable;
		if (isModal() && (drawable = this.getRootWindow()) != null) {
			drawable.onModalAttached();
		}
	}

	/**
	 * Mirrors attachChild in reverse order: the modal window hears first, then the listeners, then
	 * onDetached.
	 */
	final void detachChild(Component component) {
		if (component.detached) {
			return;
		}
		Drawable drawable;
		if (isModal() && (drawable = this.getRootWindow()) != null) {
			drawable.onModalDetached();
		}
		listeners.dispatch(component);
		this.onDetached();
	}

	void onSizeChanged() {
	}

	void onAttached() {
	}

	void onDetached() {
	}

	public final void paintAncestorBackgrounds(Canvas2 canvas) {
		paintBackgroundChain(canvas, parent);
	}

	/**
	 * Sums each level's position minus its own scroll offset up to the top. A parent at x 50
	 * scrolled by 20 and a child at x 10 give 10 + 30 = 40. The result includes this component's
	 * own offset, so callers add offsetX back to get its on-screen frame.
	 */
	public final int getAbsoluteX() {
		int x = this.bounds.getX() - this.offsetX;
		if (parent != null) {
			x += parent.getAbsoluteX();
		}
		return x;
	}

	public final int getAbsoluteY() {
		int y = this.bounds.getY() - this.offsetY;
		if (parent != null) {
			y += parent.getAbsoluteY();
		}
		return y;
	}

	protected void paintScrollBars(Canvas2 canvas) {
		// Horizontal scrolling draws the bar along the bottom edge, vertical scrolling along the
		// right edge.
		if (hasHorizontalScroll()) {
			paintHorizontalScrollBar(canvas);
		}
		if (hasVerticalScroll()) {
			paintVerticalScrollBar(canvas);
		}
	}

	protected void paintHorizontalScrollBar(Canvas2 canvas) {
		// Thumb position and length are the scrolled and visible fractions of the preferred width
		// applied to the track. Preferred 400, width 100 and offsetX 100 give 0.25 each, so a
		// 25-pixel thumb starts 25 pixels from the left.
		LongDecimal offsetRatio = new LongDecimal(this.offsetX).divide(new LongDecimal(getPreferredWidth()));
		LongDecimal visibleRatio = new LongDecimal(getWidth()).divide(new LongDecimal(getPreferredWidth()));
		int x = this.bounds.getX();
		int y = this.bounds.getY() + getHeight() - ScrollBarRenderer.getScrollHeightMargin();
		int width = getWidth();
		Appearance appearance = UiManager.getInstance().getAppearance("Scroll");
		canvas.setColor(appearance.getColor());
		int height = ScrollBarRenderer.getScrollHeightMargin();
		ActionHandler handler = appearance.getHandler();
		if (handler == null) {
			canvas.fillRectAlpha(x, y, width, height, appearance.getBackgroundAlpha());
		} else {
			handler.handle(canvas, new Bounds(x, y, width, height));
		}
		canvas.setColor(appearance.getFillColor());
		// The track is inset one pixel on each side; the thumb is then drawn over it in the
		// style's main color.
		canvas.fillRoundRect(x + 1, y, width - 2, height, 10, 10);
		canvas.setColor(appearance.getColor());
		canvas.fillRoundRect(x + (int) offsetRatio.multiplyByLong(width).toLong(), y,
				(int) visibleRatio.multiplyByLong(width).toLong(), height, 10, 10);
	}

	protected void paintVerticalScrollBar(Canvas2 canvas) {
		LongDecimal offsetRatio = new LongDecimal(this.offsetY).divide(
				new LongDecimal(getPreferredHeight()));
		LongDecimal visibleRatio = new LongDecimal(getHeight()).divide(
				new LongDecimal(getPreferredHeight()));
		UiManager.getInstance().getScrollBarRenderer().drawScrollBar(canvas, this, offsetRatio, visibleRatio);
	}

	/**
	 * Repaints this component in place: clips to every visible ancestor,
	 * optionally paints the ancestors' backgrounds first, then the overlay of the root window.
	 */
	public final void repaint(Canvas2 canvas, boolean withBackground) {
		// The saved clip is restored at the end, so the caller's clipping survives the repaint.
		int clipLeft = canvas.getClipLeft();
		int clipTop = canvas.getClipTop();
		int clipWidth = canvas.getClipWidth();
		int clipHeight = canvas.getClipHeight();
		Component ancestor = this.parent;
		int dx = 0;
		int dy = 0;
		// A dirty component skips the ancestor walk, which leaves dx and dy at zero and adds no
		// ancestor clipping.
		if (!this.dirty) {
			for (; ancestor != null; ancestor = ancestor.parent) {
				// dx and dy accumulate ancestor positions minus the offsets of ancestors that
				// scroll, giving the translation from this component's parent coordinates to the
				// canvas.
				dx += ancestor.bounds.getX();
				dy += ancestor.bounds.getY();
				if (ancestor.hasHorizontalScroll()) {
					dx -= ancestor.offsetX;
				}
				if (ancestor.hasVerticalScroll()) {
					dy -= ancestor.offsetY;
				}
				// Each clip is the ancestor's on-screen rectangle; its absolute position already
				// subtracts its own offset, which is added back here.
				canvas.clipRect(ancestor.getAbsoluteX() + ancestor.offsetX, ancestor.getAbsoluteY() + ancestor.offsetY,
						ancestor.getWidth(), ancestor.getHeight());
				// a dirty ancestor is the outermost one taken into account; the offsets of the
				// ancestors below it stay in the translation
				if (ancestor.dirty) {
					canvas.clipRect(ancestor.bounds.getX(), ancestor.bounds.getY(), ancestor.getWidth(),
							ancestor.getHeight());
					break;
				}
			}
		}
		canvas.clipRect(dx + this.bounds.getX(), dy + this.bounds.getY(), getWidth(), getHeight());
		if (withBackground) {
			// paintAncestorBackgrounds runs before the translate because paintBackgroundChain
			// positions itself from absolute coordinates.
			paintAncestorBackgrounds(canvas);
		}
		canvas.translate(dx, dy);
		paintOntoChildless(canvas, true);
		canvas.translate(-dx, -dy);
		Drawable drawable;
		ActionHandler overlay;
		// The root window's overlay handler paints last, still inside this component's clip, and
		// is given the window's bounds.
		if ((drawable = getRootWindow()) != null && (overlay = drawable.getOverlayHandler()) != null) {
			overlay.handle(canvas, ((Component) drawable).bounds);
		}
		canvas.setClip(clipLeft, clipTop, clipWidth, clipHeight);
	}

	private void paintBackgroundChain(Canvas2 canvas, Component component) {
		if (component == null) {
			return;
		}
		// The recursion reaches the parent only when this component's background alpha is not -1.
		// Ancestors are therefore painted outermost first, and an opaque background ends the chain.
		if (component.style.getBackgroundAlpha() != -1) {
			paintBackgroundChain(canvas, component.parent);
		}
		// Adding the offset back gives the component's on-screen origin, so the handler below can
		// paint at 0, 0 in local coordinates.
		int x = component.getAbsoluteX() + component.offsetX;
		int y = component.getAbsoluteY() + component.offsetY;
		canvas.translate(x, y);
		Border border;
		if (component.hasBorder() && (border = component.getBorder()) != null && border.hasImages()) {
			// Border painting works in the component's parent coordinates, so the bounds position
			// is removed first. The later translate nets the whole branch to zero: x − bx + bx −
			// x.
			canvas.translate(-component.bounds.getX(), -component.bounds.getY());
			border.paintBorder(canvas, component);
			border.paintFrame(canvas, component);
			canvas.translate(component.bounds.getX() - x, component.bounds.getY() - y);
			return;
		}
		ActionHandler handler;
		if ((handler = component.style.getHandler()) != null) {
			handler.handle(canvas, new Bounds(0, 0, component.getWidth(), component.getHeight()));
		}
		canvas.translate(-x, -y);
	}

	/**
	 * Returns the pressed variant of the style's border while pressed, and null when the style has
	 * no border.
	 */
	protected Border getBorder() {
		Border border = this.style.getBorder();
		if (this.pressed) {
			if (border != null) {
				return border.getPressed();
			}
			return border;
		}
		return border;
	}

	protected void paintBorderBackground(Canvas2 canvas) {
		Border border;
		// A border with images takes precedence over the style handler; the handler otherwise
		// fills the bounds in parent coordinates.
		if (this.hasBorder() && (border = this.getBorder()) != null && border.hasImages()) {
			border.paintBorder(canvas, this);
			return;
		}
		if (this.style.getHandler() != null) {
			this.style.getHandler().handle(canvas, new Bounds(this.bounds.getX(), this.bounds.getY(), this.getWidth(), this.getHeight()));
		}
	}

	public void draw(Canvas2 canvas) {
	}

	protected final boolean hasScrollBars() {
		return this.hasHorizontalScroll() || this.hasVerticalScroll();
	}

	public final int getOffsetX() {
		return this.offsetX;
	}

	public final int getOffsetY() {
		return this.offsetY;
	}

	/**
	 * Has no effect on an axis without scrolling, so the offset for an axis that never scrolls
	 * stays zero.
	 */
	private void setOffsetX(int offsetX) {
		if (hasHorizontalScroll()) {
			this.offsetX = offsetX;
			invalidate();
		}
	}

	private void setOffsetY(int offsetY) {
		if (hasVerticalScroll()) {
			this.offsetY = offsetY;
			invalidate();
		}
	}

	public final int getMaxOffsetX() {
		if (hasHorizontalScroll()) {
			return ScrollBarRenderer.getScrollHeightMargin();
		}
		return 0;
	}

	public final int getMaxOffsetY() {
		if (hasVerticalScroll()) {
			return ScrollBarRenderer.getScrollWidthMargin();
		}
		return 0;
	}

	/**
	 * Half-open test against the on-screen rectangle: adding the own offset back cancels it out of
	 * getAbsoluteX, and x equal to left + width falls outside.
	 */
	public final boolean contains(int x, int y) {
		int left = this.getAbsoluteX();
		left += this.offsetX;
		int top = this.getAbsoluteY();
		top += this.offsetY;
		return x >= left && x < left + this.getWidth() && y >= top && y < top + this.getHeight();
	}

	/**
	 * Rebuilds only when the size is not pinned and is stale or was never built. Clearing
	 * sizeStale here is what lets a later setSizeStale(true) propagate again.
	 */
	private Size update() {
		if (!this.sizeOverridden && (this.sizeStale || this.cachedSize == null)) {
			this.sizeStale = false;
			this.cachedSize = this.createSize();
		}
		return this.cachedSize;
	}

	protected final Bounds getBounds() {
		return this.bounds;
	}

	/**
	 * Paints only when visible and when the bounds overlap the current clip by more than an edge;
	 * it then clips to its own bounds.
	 */
	private void paintOntoChildless(Canvas2 canvas, boolean topLevel) {
		if (!visible) {
			return;
		}
		int clipLeft = canvas.getClipLeft();
		int clipTop = canvas.getClipTop();
		int clipWidth = canvas.getClipWidth();
		int clipHeight = canvas.getClipHeight();
		if (this.bounds.overlaps(clipLeft, clipTop, clipWidth, clipHeight)) {
			canvas.clipRect(this.bounds.getX(), this.bounds.getY(), this.getWidth(), this.getHeight());
			this.paintBorderBackground(canvas);
			if (topLevel) {
				if (this.style.getBackgroundAlpha() != -1 && this.parent != null) {
					Vector vector = null;
					if (null != null) {
						int count = vector.size();
						for (int i = 0; i < count; ++i) {
							Component component = (Component) vector.elementAt(i);
							component.paintOntoChildless(canvas, false);
						}
					}
				}
			}
			// Content is drawn shifted by the scroll offsets, while the scroll bars and the frame
			// are drawn unshifted in bounds coordinates.
			if (this.hasScrollBars()) {
				int scrollX = this.offsetX;
				int scrollY = this.offsetY;
				canvas.translate(-scrollX, -scrollY);
				this.draw(canvas);
				canvas.translate(scrollX, scrollY);
				if (this.scrollBarsShown) {
					this.paintScrollBars(canvas);
				}
			} else {
				this.draw(canvas);
			}
			if (this.hasBorder()) {
				this.paintFrame(canvas);
			}
			if (topLevel) {
				if (this.parent != null) {
					Vector vector = null;
					if (null != null) {
						int count = vector.size();
						for (int i = 0; i < count; ++i) {
							Component component = (Component) vector.elementAt(i);
							component.paintOntoChildless(canvas, false);
						}
					}
				}
			}
			// Restores the clip narrowed above; when nothing overlapped, the clip was never
			// changed.
			canvas.setClip(clipLeft, clipTop, clipWidth, clipHeight);
		}
	}

	final void paintOnto(Canvas2 canvas) {
		this.paintOntoChildless(canvas, true);
	}

	public final boolean isActive() {
		return this.enabled && this.touchable && this.visible;
	}

	public int getScrollSpeed() {
		return this.scrollSpeed;
	}

	public void handleDrag(int x, int y) {
		++this.dragCount;
		// Scrolling needs both scroll bars and isDraggable(), and only begins from the fourth drag
		// event. Earlier events, and drags on components that cannot scroll, go to the parent
		// instead.
		if (this.hasScrollBars() && this.isDraggable() && this.dragCount > 3) {
			int position;
			int maxOffset;
			int newOffset;
			// Vertical scrolling wins when both axes scroll.
			if (this.hasVerticalScroll()) {
				position = y;
			} else {
				position = x;
			}
			if (!this.initialized) {
				this.initialized = true;
				this.prevPos = position;
				this.currentPos = position;
			}
			// ring buffer of recent drag samples
			if (System.currentTimeMillis() != this.sampleTimes[(this.sampleIndex + this.sampleTimes.length + 1)
					% this.sampleTimes.length]) {
				// With two slots, (sampleIndex + 1) % 2 is the slot written last, so a sample is
				// stored only when the clock has moved since then. For example, sampleIndex 0
				// checks slot 1.
				this.sampleTimes[this.sampleIndex] = System.currentTimeMillis();
				this.samplePositions[this.sampleIndex] = position;
				this.sampleIndex = ++this.sampleIndex % this.sampleTimes.length;
			}
			this.prevPos = this.currentPos;
			this.currentPos = position;
			if (this.hasVerticalScroll()) {
				// Moving the pointer up or left raises the offset: offsetY 20, previous y 100 and
				// new y 90 give 30. A result outside the range from 0 to the preferred size minus
				// the visible size (exclusive) is dropped, not clamped.
				newOffset = this.offsetY + (this.prevPos - position);
				maxOffset = this.getPreferredHeight() - this.getHeight();
				if (newOffset >= 0 && newOffset < maxOffset) {
					this.setOffsetY(newOffset);
				}
			} else {
				newOffset = this.offsetX + (this.prevPos - position);
				maxOffset = this.getPreferredWidth() - this.getWidth();
				if (newOffset >= 0 && newOffset < maxOffset) {
					this.setOffsetX(newOffset);
				}
			}
		} else {
			Component component;
			// A drag that is not consumed bubbles to the parent and stops at a Drawable or at a
			// component without a parent.
			if ((component = this.parent) != null && !(component instanceof Drawable)) {
				component.handleDrag(x, y);
			}
		}
	}

	public void dispatchKey(int keyCode) {
		// Only arrow keys act here, and each sends a press then a release with the raw key code
		// rather than the mapped one.
		int key = DisplayManager.getInstance().mapKeyCode(keyCode);
		if (key == Canvas.DOWN || key == Canvas.UP || key == Canvas.LEFT || key == Canvas.RIGHT) {
			this.onKeyPressed(keyCode);
			this.onKeyReleased(keyCode);
		}
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
	}

	public void onTouchDown(int x, int y) {
	}

	public void onTouchUp(int x, int y) {
	}

	public final Appearance getStyle() {
		return this.style;
	}

	public String toString() {
		// lastIndexOf returns -1 for a class without a package, so the whole name is used.
		String simpleName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.') + 1);
		return simpleName + '[' + this.describeBounds() + ']';
	}

	protected String describeBounds() {
		return "x=" + this.bounds.getX() + " y=" + this.bounds.getY() + " width=" + this.getWidth() + " height="
				+ this.getHeight();
	}

	final boolean isInitialized() {
		return this.initialized;
	}

	final void markDirty(boolean dirty) {
		this.dirty = true;
	}

	void invalidateUpward(Component component) {
		// Stops at a detached component or at a target with no area; otherwise it passes the
		// original target on to the parent, not this component.
		if (this.detached || component.getWidth() <= 0 || component.getHeight() <= 0) {
			return;
		}
		Container container;
		if ((container = this.parent) != null) {
			container.invalidateUpward(component);
		}
	}

	public void setDetached(boolean detached) {
		this.detached = detached;
	}

	final boolean isDetached() {
		return this.detached;
	}

	public void invalidate() {
		this.cachedBounds = null;
		this.invalidateUpward(this);
	}

	protected void setSizeStale(boolean stale) {
		// Only a change to true propagates, and it stops at the first ancestor that is already
		// stale; setting false stays local.
		if (stale != this.sizeStale) {
			this.sizeStale = stale;
			if (stale && this.parent != null) {
				this.sizeStale = stale;
				this.parent.setSizeStale(stale);
			}
		}
	}

	protected final void constrainTo(Bounds bounds, Component component) {
		int viewportWidth;
		int viewportHeight;
		if (hasScrollBars()) {
			int newOffsetY = this.offsetY;
			// The viewport is the scrolled window into the content: its origin is at the offsets,
			// and its size is reduced by padding indices 1 and 3 across and 0 and 2 down.
			viewportWidth = this.getWidth() - this.style.getPadding(1) - this.style.getPadding(3);
			viewportHeight = this.getHeight() - this.style.getPadding(0) - this.style.getPadding(2);
			Bounds viewport = new Bounds(this.offsetX, this.offsetY, viewportWidth, viewportHeight);
			int targetX = bounds.getX();
			int targetY = bounds.getY();
			Component ancestor = null;
			if (component != null) {
				ancestor = component.parent;
			}
			// Maps the bounds from the component's parent into this component's coordinates by
			// adding each intermediate ancestor's position; if the chain never reaches this
			// component, the raw bounds are used.
			if (ancestor != this) {
				while (ancestor != this) {
					if (ancestor == null) {
						targetX = bounds.getX();
						targetY = bounds.getY();
						break;
					}
					targetX += ancestor.bounds.getX();
					targetY += ancestor.bounds.getY();
					ancestor = ancestor.parent;
				}
				// Already fully visible, so no scrolling is needed.
				if (viewport.containsRegion(targetX, targetY, bounds.getSize().getWidth(), bounds.getSize().getHeight())) {

					return;
				}
			} else {
				if (viewport.containsRect(bounds)) {

					return;
				}
			}
			// The horizontal correction applies immediately. The vertical target is only computed
			// into newOffsetY here.
			if (this.offsetX > targetX) {
				this.setOffsetX(targetX);
			}
			if (this.offsetY > targetY) {
				newOffsetY = targetY;
			}
			// Scrolls right just far enough to show the right edge, or otherwise left to the
			// target's left edge.
			if (targetX + bounds.getSize().getWidth() > this.offsetX + viewportWidth) {
				this.setOffsetX(this.offsetX + (targetX + bounds.getSize().getWidth() - (this.offsetX + viewportWidth)));
			} else if (this.offsetX > targetX) {
				this.setOffsetX(targetX);
			}
			if (targetY + bounds.getSize().getHeight() > this.offsetY + viewportHeight) {
				// Example: viewport height 100, offsetY 0, target y 150 and height 20 give
				// newOffsetY = 0 + (170 - 100) = 70.
				newOffsetY = this.offsetY + (targetY + bounds.getSize().getHeight() - (this.offsetY + viewportHeight));
			} else if (this.offsetY > targetY) {
				newOffsetY = targetY;
			}
			// Draggable components animate from the current vertical offset to the new one at the
			// scroll speed; others jump straight to it.
			if (this.isDraggable()) {
				this.animationStartY = this.offsetY;
				this.animationTargetY = newOffsetY;
				Animator.create(this.animationStartY, this.animationTargetY, this.getScrollSpeed()).start();
			} else {
				this.setOffsetY(newOffsetY);
			}
			this.invalidate();
		}
	}

	private boolean hasBorder() {
		if (this.style.getBorder() != null) {
			return true;
		}
		return false;
	}

	protected void paintFrame(Canvas2 canvas) {
		Border border;
		if ((border = this.getBorder()) != null) {
			// The pressed color is used only while both layoutPending and pressed are set.
			if (this.layoutPending && this.pressed) {
				canvas.setColor(this.style.getPressedColor());
			} else {
				canvas.setColor(this.style.getColor());
			}
			border.paintFrame(canvas, this);
		}
	}

	public final void hideScrollBars(boolean bl) {
		this.scrollBarsShown = false;
	}

	void onStringProperty(String property) {
	}

	public final void onPropertyChanged(String property) {
		// && binds tighter than ||, so a font change counts only when the size is not already
		// stale, while margin and padding always mark it stale and ask the parent to revalidate.
		if (!this.sizeStale && property.equals("font") || property.equals("margin") || property.equals("padding")) {
			this.setSizeStale(true);
			Container container = this.parent;
			if (container != null) {
				container.revalidate();
			}
		}
	}

	public final boolean isTouchable() {
		return this.touchable;
	}

	/**
	 * Focus refresh and invalidation happen only while a root window is reachable.
	 */
	public final void setTouchable(boolean touchable) {
		this.touchable = touchable;
		Drawable drawable = this.getRootWindow();
		if (drawable != null) {
			drawable.refreshFocus();
			this.invalidate();
		}
	}

	/**
	 * Walks the parent links. The top of the chain returns null in this class, so the result stays
	 * null unless some ancestor's class overrides this method.
	 */
	public Drawable getRootWindow() {
		Drawable window = null;
		if (this.parent != null) {
			window = this.parent.getRootWindow();
		}
		return window;
	}

	/**
	 * Whether this component has the focus of the window it is shown in.
	 */
	final boolean isFocused() {
		Drawable window = getRootWindow();
		return window != null && window.getFocused() == this;
	}

	/**
	 * The registered flag makes repeated calls register with the scroll bar renderer only once.
	 */
	void register() {
		if (!registered) {
			registered = true;
			UiManager.getInstance().getScrollBarRenderer().register(this);
		}
	}

	/**
	 * Leaves the root window's observers only when a window is reachable; the flag and the cached
	 * bounds are reset either way.
	 */
	void unregister() {
		if (registered) {
			Drawable drawable;
			if ((drawable = this.getRootWindow()) != null) {
				drawable.detachObserver(this);
			}
			this.registered = false;
			this.cachedBounds = null;
		}
	}

	protected final boolean isRegistered() {
		return this.registered;
	}

}
