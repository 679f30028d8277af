/*
 * Describes how a component's border looks. Static factories set a numeric kind and its colours,
 * sizes or images. paintBorder fills the background: rounded boxes (kinds 2 and 3) are masked or
 * given the style's alpha, and an image set (kind 8) is tiled in nine pieces. paintFrame draws the
 * outline lines for kinds 1 to 7. getPressed returns an explicitly set pressed border or derives a
 * counterpart from the kind. Both paint methods put the graphics colour back when they finish.
 */
package unnamed;

public final class Border
{
    /** Default border returned by {@link #getDefault()}. */
    private static Border defaultInstance = ofLightEdgeOutlined(131586, 12303291);
    
    /**
     * Selects the painting path and the pressed variant: 1 rectangular frame, 2 round box, 3 inset
     * round box (made only by getPressed), 4 dark edge, 5 light edge, 6 sunken and 7 raised frame,
     * 8 image set. The plain constructor leaves 0, which paints nothing.
     */
    private int kind;
    
    /**
     * Array of paintable borders for the case of the
     * corners+solid+corners+edges set.
     */
    private Sprite[] images;
    
    // Defining parameters for various border types
    private boolean solid;
    /**
     * When solid is false the frame lines use these colours; when solid is true, kinds 6 and 7
     * derive their shades from the component's style colour instead.
     */
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private int quaternaryColor;
    /**
     * Number of nested rectangles drawn by a kind 1 frame.
     */
    private int steps;
    private int arcWidth;
    private int arcHeight;
    
    // Linked borders: the pressed variant and the next border
    private Border pressed;
    /**
     * Returned by getNext; when it is null getNext returns this border, so following the chain
     * never yields null.
     */
    private Border next;

    /** Lazily created instance returned by {@link #getInstance()}. */
    private static Border sharedInstance;

    /**
     * Lazily created plain border of kind 0, so painting it draws nothing.
     */
    public static Border getInstance()
    {
        if (null == sharedInstance)
            sharedInstance = new Border();
        return sharedInstance;
    }

    /**
     * The array order is fixed: top, bottom, left, right, four corners, then centre. paintBorder's
     * kind 8 path reads every slot, so none may be null there.
     */
    public static Border ofNineImages(Sprite top, Sprite bottom, Sprite left,
            Sprite right, Sprite topLeft, Sprite topRight, Sprite bottomLeft,
            Sprite bottomRight, Sprite center)
    {
        Border b = new Border();
        b.kind = 8;
        b.images = new Sprite[] { top, bottom, left, right, topLeft, topRight,
                bottomLeft, bottomRight, center };
        return b;
    }

    /**
     * One edge and one top-left corner are turned in 90-degree steps to fill the eight outer slots
     * in the order ofNineImages uses; top and corner must be non-null.
     */
    public static Border ofThreeImages(Sprite top, Sprite corner, Sprite center)
    {
        Border b = new Border();
        b.kind = 8;
        b.images = new Sprite[] { top,
        		top.rotate(180),
        		top.rotate(270),
        		top.rotate(90),

                corner,
                corner.rotate(90),
                corner.rotate(270),
                corner.rotate(180),
                
                center
        };
        
        return b;
    }

    /**
     * A solid frame sets no colour, so paintFrame draws its lines in whatever colour the graphics
     * already holds.
     */
    public static Border ofSolidFrame(int thickness)
    {
        Border b = new Border();
        b.kind = 1;
        b.solid = true;
        b.steps = thickness;
        return b;
    }

    public static Border ofOutlineFrame(int thickness, int rgb)
    {
        Border b = new Border();
        b.kind = 1;
        b.solid = false;
        b.steps = thickness;
        b.primaryColor = rgb;
        return b;
    }

    public static Border ofRoundBox(int arcWidth, int arcHeight)
    {
        Border b = new Border();
        b.kind = 2;
        b.solid = true;
        b.arcWidth = arcWidth;
        b.arcHeight = arcHeight;
        return b;
    }

    public static Border ofOutlinedRoundBox(int arcWidth, int arcHeight, int rgb)
    {
        Border b = new Border();
        b.kind = 2;
        b.solid = false;
        b.primaryColor = rgb;
        b.arcWidth = arcWidth;
        b.arcHeight = arcHeight;
        return b;
    }

    public static Border ofRaisedFrame(int pri, int sec, int ter, int quat)
    {
        Border b = new Border();
        b.kind = 7;
        b.solid = false;
        b.primaryColor = pri;
        b.secondaryColor = sec;
        b.tertiaryColor = ter;
        b.quaternaryColor = quat;
        return b;
    }

    public static Border ofSunkenFrame(int pri, int sec, int ter, int quat)
    {
        Border b = new Border();
        b.kind = 6;
        b.solid = false;
        b.primaryColor = pri;
        b.secondaryColor = sec;
        b.tertiaryColor = ter;
        b.quaternaryColor = quat;
        return b;
    }

    public static Border ofDarkEdge()
    {
        Border b = new Border();
        b.kind = 4;
        b.solid = true;
        return b;
    }

    public static Border ofLightEdge()
    {
        Border b = new Border();
        b.kind = 5;
        b.solid = true;
        return b;
    }

    public static Border ofDarkEdgeOutlined(int bg, int fg)
    {
        Border b = new Border();
        b.kind = 4;
        b.solid = false;
        b.secondaryColor = bg;
        b.primaryColor = fg;
        return b;
    }

    /**
     * The bg and fg parameters go into the opposite colour fields from ofDarkEdgeOutlined, so the
     * first drawRect uses bg here and fg there.
     */
    public static Border ofLightEdgeOutlined(int bg, int fg)
    {
        Border b = new Border();
        b.kind = 5;
        b.solid = false;
        b.primaryColor = bg;
        b.secondaryColor = fg;
        return b;
    }

    /**
     * Determine whether this border is defined through images.
     * 
     * @return Return <code>true</code> if the border is image based.
     *         <code>false</code> otherwise.
     */
    public final boolean hasImages()
    {
        // && binds tighter than ||, so round boxes always count and kind 8 counts only when the
        // centre image is set.
        return this.kind == 2 || this.kind == 3 ||
               this.kind == 8 && this.images[8] != null;
    }

    public static Border ofSolidRaised()
    {
        Border b = new Border();
        b.kind = 7;
        b.solid = true;
        return b;
    }

    public static Border ofSolidSunken() {
        Border b = new Border();
        b.kind = 6;
        b.solid = true;
        return b;
    }

    public final void setPressed(Border b)
    {
        pressed = b;
    }

    public final void setNext(Border b)
    {
        next = b;
    }

    public final Border getNext()
    {
        return (next != null) ? next : this;
    }

    /**
     * An explicit pressed border wins. Otherwise a new one is built each call, and kind 8 and
     * unknown kinds return this.
     */
    public final Border getPressed()
    {
        if (pressed != null)
            return pressed;
        
        switch (this.kind)
        {
            case 1:
                // The pressed frame is one line thicker and always outlined in primaryColor; for
                // example, 2 steps become 3.
                return ofOutlineFrame(steps + 1, primaryColor);
            
            case 2:
            {
                Border b = ofOutlinedRoundBox(arcWidth, arcHeight, primaryColor);
                b.solid = solid;
                // The round box is inset, and pressing an inset box gives kind 2 again, so pressed
                // variants alternate.
                b.kind = 3;
                return b;
            }
            
            case 3:
            {
                Border b = ofOutlinedRoundBox(arcWidth, arcHeight, primaryColor);
                b.solid = solid;
                return b;
            }

            case 4:
            {
                // Dark and light edges swap, keeping both colours and the solid flag.
                Border b = ofLightEdgeOutlined(primaryColor, secondaryColor);
                b.solid = solid;
                return b;
            }

            case 5:
            {
                Border b = ofDarkEdgeOutlined(primaryColor, secondaryColor);
                b.solid = solid;
                return b;
            }

            case 6:
            {
                // Sunken and raised frames swap, with the four colours passed in the same order.
                Border b = ofRaisedFrame(primaryColor, secondaryColor, tertiaryColor, quaternaryColor);
                b.solid = solid;
                return b;
            }

            case 7:
            {
                Border b = ofSunkenFrame(primaryColor, secondaryColor, tertiaryColor, quaternaryColor);
                b.solid = solid;
                return b;
            }

            default:
                return this;
        }
    }

    public final void paintBorder(Canvas2 g, Component component)
    {
        // The colour is saved here and restored at the end, after every kind.
        int oldColor = g.getColor();

        int x = component.getX();
        int y = component.getY();
        int width = component.getWidth();
        int height = component.getHeight();
        
        switch (kind) {
        // Falls through to kind 2 after an extra one-pixel inset. A 50×20 component at (10,10)
        // fills at (11,11) with size 47×17, while kind 2 uses (10,10) with size 49×19.
        case 3:
            x++;
            y++;
            width -= 2;
            height -= 2;

        case 2:
        {
            width--;
            height--;
            
            // If the style has an image, it is scaled to the box and the
            // pixels outside the rounded box are masked out.
            Appearance style = component.getStyle();

            if (style.getImage() != null) {
                Sprite buffer = Sprite.create(width, height);
                Canvas2 gb = buffer.graphics();
                
                // Paint a mask
                gb.setColor(0x00000000);
                gb.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                
                int[] mask = buffer.getPixels();
                // mask[0] is the top-left pixel, which lies in the cut-away corner. Every pixel
                // that still equals it is treated as outside the box and cleared in the scaled
                // image.
                int key = mask[0];
        
                int[] rgb = style.getImage()
                                            .scale(width, height).
                                            getPixels();
                
                for (int i = 0; i < rgb.length; i++)
                {
                    // Use mask to remove pixels that are outside of this border
                    if (mask[i] == key)
                        rgb[i] = 0x00000000;
                }
                
                RgbImage img = new RgbImage(rgb,width,height);
                g.paintWith(img, x, y);
            }
            else
            {
                int oldCol = g.getColor();
                
                // A pressed component fills with the style's pressed colour.
                if (component.isPressed())
                    g.setColor(style.getPressedColor());
                else
                    g.setColor(style.getColor());

                // An alpha of -1 fills directly, 0 paints nothing, and any other value goes
                // through an off-screen buffer.
                if (style.getAlpha() == -1)
                {
                    g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
                }
                else if (style.getAlpha() != 0)
                {
                    int[] rgbPix;
                    
                    Sprite buffer = Sprite.create(width, height);
                                        
                    // White is drawn over a buffer cleared to black first
                    if (g.getColor() != 0xFFFFFF)
                    {
                        Canvas2 gb = buffer.graphics();
                        gb.setColor(g.getColor());
                        gb.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                        rgbPix = buffer.getPixels();
                    }
                    else
                    {
                        Canvas2 gb = buffer.graphics();
                        gb.setColor(0x00000000);
                        gb.fillRect(0, 0, width, height);
                        gb.setColor(g.getColor());
                        gb.fillRoundRect(0, 0, width, height, arcWidth, arcHeight);
                        rgbPix = buffer.getPixels();
                    }
                    
                    int key = rgbPix[0];
                    int count = width * height;
                    
                    // The low byte of the style alpha becomes the top byte; for example, 128 gives
                    // 0x80000000.
                    int alphaBits = (style.getAlpha() & 0x000000FF) << 24; 
                    alphaBits &= 0xFF000000;
                    
                    for (int i = 0; i < count; i++)
                    {
                        // Make the corner pixels transparent and give the
                        // other non-transparent pixels the style's alpha.
                        if (rgbPix[i] == key)
                        {
                            rgbPix[i] = (0x00000000);
                        }
                        else if ((rgbPix[i] & 0xFF000000) != 0)
                        {
                            int c = rgbPix[i];
                            c &= 0x00FFFFFF;
                            c |= alphaBits;
                            rgbPix[i] = c;
                        }
                    }
                    
                    RgbImage img = new RgbImage(rgbPix, width, height);
                    g.paintWith(img, x, y);
                }
                
                // Restore color
                g.setColor(oldCol);
            }
            
            break;
        }
        
        case 8: {
        	
        	// The current clip is saved because the centre tiling and each edge helper change it.
        	int clipX = g.getClipLeft();
        	int clipY = g.getClipTop();
        	int clipW = g.getClipWidth();
        	int clipH = g.getClipHeight();

        	Sprite topLeftCorner = images[4];
        	Sprite topRightCorner = images[5];
        	Sprite bottomLeftCorner = images[6];
        	Sprite central = images[8];
        	
        	// The centre region lies between the corners. For a 100×60 box with 10×10 corners it
        	// is 80×40 at (x+10, y+10).
        	int centralX = x + topLeftCorner.getWidth();
        	int centralY = y + topLeftCorner.getHeight();
        	int centralH = height - (topLeftCorner.getHeight() + bottomLeftCorner.getHeight());
        	int centralW = width - (topLeftCorner.getWidth() + topRightCorner.getWidth());
        	
        	g.clipRect(centralX, centralY, centralW, centralH);
        	
        	int cw = central.getWidth();
        	int ch = central.getHeight();

        	// Tiles start at the region's top left; the last row and column can overrun the region
        	// and are cut by the clip.
        	for (int i = centralX; i < centralX + centralW; i += cw) {
        		for (int j = centralY; j < centralY + centralH; j += ch) {
        			g.paintWith(central, i, j);
        		}
        	}
        	
        	Sprite topImage = images[0];
        	Sprite bottomImage = images[1];
        	Sprite leftImage = images[2];
        	Sprite rightImage = images[3];
        	Sprite bottomRightCorner = images[7];
        	
        	// The clip is restored before the corners so they are not cut off by the centre clip.
        	g.setClip(clipX, clipY, clipW, clipH);
        	
        	x = component.getX();
        	y = component.getY();
        	width = component.getWidth();
            height = component.getHeight();
            
            // Corners are drawn at the component's edges, so each one's own size sets its offset
            // from the right and bottom.
            g.paintWith(topLeftCorner, x, y);
            g.paintWith(bottomLeftCorner, x, y + height - bottomLeftCorner.getHeight());
            g.paintWith(topRightCorner, x + width - topRightCorner.getWidth(), y);
            g.paintWith(bottomRightCorner, x + width - bottomRightCorner.getWidth(), y + height - bottomRightCorner.getHeight());
            
            g.setClip(clipX, clipY, clipW, clipH);

            // Each edge helper changes the clip, so the saved clip is put back before the next
            // step and again at the end.
            paintHorizontalEdge(g, topLeftCorner, topRightCorner, topImage, x, y, width);

            g.setClip(clipX, clipY, clipW, clipH);
            
            paintHorizontalEdge(g, bottomLeftCorner, bottomRightCorner, bottomImage, x, y + height - bottomImage.getHeight(), width);
            
            g.setClip(clipX, clipY, clipW, clipH);
            
            paintVerticalEdge(g, topLeftCorner, bottomLeftCorner, leftImage, x, y, height);
            
            g.setClip(clipX, clipY, clipW, clipH);

            paintVerticalEdge(g, topRightCorner, bottomRightCorner, rightImage, x + width - rightImage.getWidth(), y, height);

            g.setClip(clipX, clipY, clipW, clipH);
        	
        	break;
        }
        
        default:
            break;
        }
        
        // The colour is restored, since the rounded-box branches change it.
        g.setColor(oldColor);
    }

    /**
     * Paints the graphical interface of a frame, thought to be drawn around a
     * component to provide a graphical edge.
     * 
     * @param g Graphics object to paint the frame with.
     * @param component Component whose bounds the frame is drawn on.
     */
    public final void paintFrame(Canvas2 g, Component component)
    {
        int oldColor = g.getColor();
        int x = component.getX();
        int y = component.getY();
        int width = component.getWidth();
        int height = component.getHeight();
        
        // An outlined frame starts from primaryColor; a solid one starts from the current colour
        // unless kinds 6 and 7 replace it.
        if (!solid)
        {
            // Select line color
            g.setColor(primaryColor);
        }
        
        switch (kind)
        {
            case 3:
                x++;
                y++;
                width -= 2;
                height -= 2;

            // Round boxes draw one pixel smaller so the right and bottom arcs stay within the
            // component's bounds.
            case 2:
                width--;
                height--;

                g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
                break;
                
                // Four-shade frame, lighter at the top left when solid
            case 6:
                // A solid frame shades from the style colour: brighten 50 for the outer top-left,
                // then darken 25, 50 and 25 for the next three line pairs, each step acting on the
                // colour the previous one left. An outlined frame uses primary, secondary,
                // tertiary and quaternary in that order.
                if (solid)
                {
                    g.setColor(pickColor(component));
                    g.brighten(50);
                }
                else
                    g.setColor(primaryColor);

                g.drawLine(x, y, x, y + height - 2);
                g.drawLine(x + 1, y, x + width - 2, y);

                if (solid)
                    g.darken(25);
                else
                    g.setColor(secondaryColor);

                g.drawLine(x + 1, y + 1, x + 1, y + height - 3);
                g.drawLine(x + 2, y + 1, x + width - 3, y + 1);

                if (solid)
                    g.darken(50);
                else
                    g.setColor(tertiaryColor);

                g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
                g.drawLine(x + width - 1, y, x + width - 1, y + height - 2);

                if (solid)
                    g.darken(25);
                else
                    g.setColor(quaternaryColor);

                g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
                g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 3);

                break;

                // Four-shade frame, darker at the top left when solid
            case 7:
                // The solid shading runs the other way, darken 50 and then brighten 25, 50 and 25.
                // An outlined frame takes the colours in reverse, from quaternary to primary.
                if (solid)
                {
                    g.setColor(pickColor(component));
                    g.darken(50);
                }
                else
                    g.setColor(quaternaryColor);

                g.drawLine(x, y, x, y + height - 1);
                g.drawLine(x + 1, y, x + width - 1, y);

                if (solid)
                    g.brighten(25);
                else
                    g.setColor(tertiaryColor);

                g.drawLine(x + 1, y + 1, x + 1, y + height - 2);
                g.drawLine(x + 2, y + 1, x + width - 2, y + 1);

                if (solid)
                    g.brighten(50);
                else
                    g.setColor(secondaryColor);

                g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
                g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);

                if (solid)
                    g.brighten(25);
                else
                    g.setColor(primaryColor);

                g.drawLine(x + 2, y + height - 2, x + width - 2, y + height - 2);
                g.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);

                break;

                // Light or dark edge
            case 4:
            case 5:
                // The first rectangle uses the starting colour. A solid kind 4 then brightens by
                // 40 and a solid kind 5 darkens by 40, while an outlined edge switches to
                // secondaryColor for the inner top-left and outer bottom-right lines.
                g.drawRect(x, y, width - 2, height - 2);

                if (solid)
                {
                    if (kind == 4)
                        g.brighten(40);
                    else g.darken(40);
                }
                else
                    g.setColor(secondaryColor);

                g.drawLine(x + 1, y + height - 3, x + 1, y + 1);
                g.drawLine(x + 1, y + 1, x + width - 3, y + 1);

                g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
                g.drawLine(x + width - 1, y + height - 1, x + width - 1, y);

                break;

            case 1:
            {
                width--;
                height--;

                // Each pass moves in by one pixel and shrinks by two. Three steps on a 20×10
                // component draw rectangles of 19×9, 17×7 and 15×5.
                for (int i = 0; i < steps; i++)
                {
                    g.drawRect(x + i, y + i, width, height);
                    width -= 2;
                    height -= 2;
                }
                
                break;
            }
            
            default:
                break;
        }

        g.setColor(oldColor);
    }

    /**
     * Pick the border color for a given widget.
     * 
     * @param component Widget to get the border color for.
     * @return Returns the color of the border.
     */
    private static int pickColor(Component component)
    {
        if (component.isPressed())
            return component.getStyle().getPressedColor();
        return component.getStyle().getColor();
    }

    /**
     * Helper function paints the edge images for the borders.
     */
    private static void paintHorizontalEdge(Canvas2 g, Sprite left,
            Sprite right, Sprite edge, int x, int y, int width)
    {
        // The clip runs from the end of the left piece to the start of the right piece. With x 0,
        // width 100, a left piece 10 wide, a right piece 12 wide and an edge 30 wide, it covers 10
        // to 88, and edges are painted at 10, 40 and 70.
        int startX = x + left.getWidth();
        int length = width - right.getWidth();
        
        // The early return checks only the right piece; the left piece is subtracted from the clip
        // width afterwards.
        if (length <= 0)
        {
            return;
        }
        
        int endX = startX + length;
        
        length -= left.getWidth();
        g.clipRect(startX,
                y, length, edge.getHeight());
        
        int eWidth = edge.getWidth();
        
        // Tiles are painted up to endX, past the clip, and the clip trims the overrun.
        while (startX < endX)
        {
            g.paintWith(edge, startX, y);
            startX += eWidth;
        }
    }

    /**
     * Helper function paints the edge images for the borders.
     */
    private static void paintVerticalEdge(Canvas2 g, Sprite top,
            Sprite bottom, Sprite edge, int x, int y, int height)
    {
        // The vertical counterpart of paintHorizontalEdge: the clip spans from below the top
        // piece, its length reduced by the bottom piece twice over.
        int startY = y + top.getHeight();
        int length = height - bottom.getHeight();

        if (length <= 0)
        {
            return;
        }

        int endY = startY + length;
        
        length -= bottom.getHeight();

        g.clipRect(x, startY, edge.getWidth(), length);
        int eHeight = edge.getHeight();
        
        while (startY < endY)
        {
            g.paintWith(edge, x, startY);
            startY += eHeight;
        }
    }

    /**
     * Get the default border.
     * 
     * @return Return a border object.
     */
    public static Border getDefault()
    {
        return defaultInstance;
    }
}
