package unnamed;

/**
 * A painting action handler. It either forwards the painting to a child
 * handler, or paints the widget itself with its style's color or image.
 */
final class WidgetPainter implements ActionHandler
{
    /** The backing image; its size gives the child's bounds when clipped. */
    private Drawable backImage;
    
    /** Drawn before the child handler paints. */
    private Drawable overlay;
    
    /** Control whether the drawing is clipped. */
    private boolean clipped;
    
    /** The child action handling the drawing. */
    private ActionHandler child;
    
    /**
     * The widget that this painting action handler works about, in case there
     * is no child drawing handler set.
     */
    private Component widget;

    /**
     * Create a new widget based painting action handler. This will paint the
     * given widget directly with either its solid color or with its image.
     * 
     * @param component
     *            Widget this handler should paint for.
     */
    public WidgetPainter(Component component)
    {
        // With no child handler, handle paints the widget's own colour or image.
        widget = component;
    }

    /**
     * Create a painting action handler driven by a child handler and optionally
     * provide a background image for it.
     * 
     * @param component
     *            the widget this handler belongs to.
     * @param backImage
     *            the optional background image if any.
     * @param child
     *            the child action handler.
     */
    public WidgetPainter(Component component, Drawable backImage, ActionHandler child)
    {
        widget = component;
        this.child = child;
        this.backImage = backImage;
    }

    /**
     * Turns the clipped flag on or off.
     * 
     * @param clipped
     *            whether the child handler is clipped to the back image.
     */
    public final void setClipped(boolean clipped)
    {
        this.clipped = clipped;
    }

    /**
     * Set the image drawn before the child handler paints.
     * 
     * @param image
     *            the image to draw.
     */
    public final void setOverlay(Drawable image)
    {
    	overlay = image;
    }

    /**
     * Paints through the child handler if one is set, otherwise paints the
     * widget with its style's color or image.
     * 
     * @param g
     *            the draw context.
     * @param target
     *            the target bounds.
     */
    public final void handle(Canvas2 g, Bounds target)
    {
		// The overlay image is drawn before the child, not after it.
		if (this.child != null) {
			if (overlay != null) {
				overlay.draw(g);
			}
			
	        Size size = target.getSize();
	        int width = size.getWidth();
	        int height = size.getHeight();
	        int x = target.getX();
	        int y = target.getY();
	
	        // The child sees bounds at the origin, sized by the back image, so the back image must be
	        // set here. The vertical translation is undone before and redone after the child call.
	        if (this.clipped) {
	        	int backWidth = this.backImage.getWidth();
	        	int backHeight = this.backImage.getHeight();
	        	int offset = g.getY();
	        	g.translate(0, -offset);
	        	this.child.handle(g, new Bounds(0, 0, backWidth, backHeight));
	        	g.translate(0, offset);
			} else {
				this.child.handle(g, new Bounds(x, y, width, height));
			}
		} else {
	        Appearance style = this.widget.getStyle();
	        int x = target.getX();
	        int y = target.getY();
	        int width = target.getSize().getWidth();
	        int height = target.getSize().getHeight();

	        // An empty target paints nothing.
	        if (width > 0 && height > 0) {
	        	Sprite img = style.getImage();
	            if (img == null) {
	                // The pressed colour is used only when the widget is both pressed and pending
	                // layout.
	                if (this.widget.isPressed() && this.widget.isLayoutPending()) {
	                	g.setColor(style.getPressedColor());
	    	            g.fillRectAlpha(x, y, width, height, style.getAlpha());
	                } else {
	                	g.setColor(style.getColor());
	    	            g.fillRectAlpha(x, y, width, height, style.getAlpha());
	                }
			} else {
				if (!this.widget.getStyle().isTiled()) {
	                // Rescales only on a size change and stores the result back in the style, so
	                // later calls at the same size reuse it.
	                if (img.getWidth() != width || img.getHeight() != height) {
	                    style.setImage(img.scale(width, height), false);
	                }
	
	                g.paintWith(style.getImage(),x,y);
			} else {
						// Tiles from the top-left corner. An image of zero width or height would
						// loop forever.
						int w = img.getWidth();
						int h = img.getHeight();

							for (int sx = 0; sx < width; sx += w) {
								for (int sy = 0; sy < height; sy += h) {
									g.paintWith(style.getImage(),x + sx, y + sy);
								}
							}

						}
					}
			}
		}
    }
}
