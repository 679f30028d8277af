/*
 * Keeps three parallel Vectors indexed by tab number, plus the selected index, and swaps exactly
 * one content component in as the container's child whenever the selection changes. TabLayout
 * reads the strip height back from the pane to push that child below the strip, and its preferred
 * size adds up the natural tab widths. draw paints the child first and the strip last, so the
 * strip lies over the top of the pane. Key presses wrap around the tab count, so LEFT on the first
 * tab goes to the last one.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Tabs: a strip of equally wide tabs (icon and title) along the top, and below it the content of
 * the selected tab, the only tab content that is a child of the pane. The pane itself takes the
 * focus; LEFT and RIGHT then switch to the previous or next tab.
 */
public class TabbedPane extends Container {

    /**
     * Pixels between a tab's frame and its icon or title, and between icon and title.
     */
    private static final int GAP = 2;

    /**
     * Index i in titles, icons and contents describes tab i, so the three Vectors must always grow
     * together, as addTab makes them do.
     */
    private final Vector titles = new Vector();

    private final Vector icons = new Vector();

    private final Vector contents = new Vector();

    /**
     * Stays -1 until the first addTab. After that it is an index into the three Vectors, and its
     * content is the pane's only child.
     */
    private int selected = -1;

    public TabbedPane() {
        super(new TabLayout());
        setEnabled(true);
    }

    /**
     * The first tab added is shown; the icon may be null.
     */
    public final void addTab(String title, Sprite icon, Container content) {
        this.titles.addElement(title);
        this.icons.addElement(icon);
        this.contents.addElement(content);
        // The first tab is selected at once, which also adds its content as the child and
        // revalidates. Later tabs only mark the size stale, because the strip width they add
        // changes the preferred size.
        if (this.selected == -1) {
            selectTab(0);
        } else {
            setSizeStale(true);
        }
    }

    /**
     * Puts the content of tab index in place of the shown one. Adding and removing the child
     * refresh the window's focus list.
     */
    private void selectTab(int index) {
        // Skipped on the first selection, when no content is a child yet.
        if (this.selected != -1) {
            remove((Component) this.contents.elementAt(this.selected));
        }
        this.selected = index;
        add((Component) this.contents.elementAt(index));
        revalidate();
    }

    public void onKeyPressed(int keyCode) {
        int count = this.titles.size();
        // Only LEFT and RIGHT are handled; every other mapped key is ignored here.
        switch (DisplayManager.getInstance().mapKeyCode(keyCode)) {
            case Canvas.LEFT:
                // Adding count before the modulo keeps the step non-negative: with 3 tabs and tab
                // 0 selected, (0 - 1 + 3) % 3 = 2, the last tab.
                selectTab((this.selected - 1 + count) % count);
                break;
            case Canvas.RIGHT:
                // With 3 tabs and tab 2 selected, (2 + 1) % 3 wraps to tab 0.
                selectTab((this.selected + 1) % count);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the tallest of the font and every icon, including those of unselected tabs, so
     * switching tabs never changes the strip height. To that it adds GAP above and below and 1
     * pixel for the base line. Example: font 12 and one 16-pixel icon give 16 + 4 + 1 = 21.
     */
    private int getStripHeight() {
        int height = getStyle().getFont().getHeight();
        for (int i = 0; i < this.icons.size(); i++) {
            Sprite icon = (Sprite) this.icons.elementAt(i);
            if (icon != null) {
                height = Math.max(height, icon.getHeight());
            }
        }
        return height + 2 * GAP + 1;
    }

    /**
     * The natural width of tab index is the title width, a GAP on each side and 2 pixels for the
     * frame lines, plus the icon and another GAP when there is an icon. Example: title 30 and icon
     * 10 give 30 + 4 + 2 + 10 + 2 = 48.
     */
    private int getTabWidth(int index) {
        Sprite icon = (Sprite) this.icons.elementAt(index);
        int width = getStyle().getFont().measure((String) this.titles.elementAt(index)) + 2 * GAP + 2;
        if (icon != null) {
            width += icon.getWidth() + GAP;
        }
        return width;
    }

    /**
     * The content, then the strip over the top of the pane.
     */
    public void draw(Canvas2 g) {
        // The content is drawn first, so the strip drawn after it stays on top.
        super.draw(g);
        drawStrip(g);
    }

    /**
     * Each tab gets an equal share of the width, its icon dropped when icon and title do not fit.
     * The selected tab is framed and open towards the content; while the pane has the focus its
     * title is drawn in the selected colour.
     */
    private void drawStrip(Canvas2 g) {
        int count = this.titles.size();
        // With no tabs there is no strip to draw, and this return also keeps the division below
        // from dividing by zero.
        if (count == 0) {
            return;
        }
        Appearance style = getStyle();
        Font2 font = style.getFont();
        boolean focused = isFocused();
        int stripHeight = getStripHeight();
        // Integer division: a width of 100 with 3 tabs gives each tab 33 pixels, and the last
        // pixel column is left outside every tab.
        int tabWidth = getWidth() / count;
        int y = getY();
        g.setFont(font);
        g.setColor(style.getColor());
        // The base line runs under the whole strip. The selected tab later paints over its own
        // part of it, so that tab looks open.
        g.drawLine(getX(), y + stripHeight - 1, getX() + getWidth() - 1, y + stripHeight - 1);
        for (int i = 0; i < count; i++) {
            int x = getX() + i * tabWidth;
            String title = (String) this.titles.elementAt(i);
            Sprite icon = (Sprite) this.icons.elementAt(i);
            // When the natural width is larger than the equal share, the icon is dropped for this
            // tab only. The title is then centred alone, even if it still does not fit.
            if (getTabWidth(i) > tabWidth) {
                icon = null;
            }
            int contentWidth = font.measure(title) + (icon == null ? 0 : icon.getWidth() + GAP);
            // Centres icon and title within the share. When they are wider than the share, the
            // excess is negative and contentX starts left of the tab.
            int contentX = x + (tabWidth - contentWidth) / 2;
            // The colour is reset for each tab, because the selected tab leaves the background or
            // selected colour set.
            g.setColor(style.getColor());
            if (i == this.selected) {
                g.drawLine(x, y, x + tabWidth - 1, y);
                g.drawLine(x, y, x, y + stripHeight - 1);
                g.drawLine(x + tabWidth - 1, y, x + tabWidth - 1, y + stripHeight - 1);
                g.setColor(style.getBackgroundColor());
                // Repaints the part of the base line between the two side lines in the background
                // colour, which opens the tab towards the content.
                g.drawLine(x + 1, y + stripHeight - 1, x + tabWidth - 2, y + stripHeight - 1);
                g.setColor(focused ? style.getSelectedColor() : style.getColor());
            }
            if (icon != null) {
                g.paintWith(icon, contentX, y + (stripHeight - icon.getHeight()) / 2);
                // The title starts after the icon plus one GAP.
                contentX += icon.getWidth() + GAP;
            }
            g.drawString(title, contentX, y + (stripHeight - font.getHeight()) / 2);
        }
    }

    protected String getStyleName() {
        return "TabbedPane";
    }

    /**
     * Places the pane's single child, the selected content, below the strip over the full width.
     */
    private static final class TabLayout extends Layout {

        /**
         * The constraint is ignored: layoutContainer reads the children straight from the
         * container.
         */
        public void addLayoutComponent(Object constraint, Component component, Container container) {
        }

        public void removeLayoutComponent(Component component) {
        }

        /**
         * selectTab keeps exactly one child, so this loop places only the selected content: full
         * width, and all the height below the strip.
         */
        public void layoutContainer(Container container) {
            TabbedPane pane = (TabbedPane) container;
            int top = pane.getStripHeight();
            for (int i = 0; i < pane.getComponentCount(); i++) {
                place(pane.getComponent(i), 0, top, pane.getWidth(), pane.getHeight() - top);
            }
        }

        /**
         * The width is the larger of the summed natural tab widths and the content's preferred
         * width; the height is the strip plus the content. Example: tabs of 48 and 40 with content
         * 70 by 50 and a 21-pixel strip give 88 by 71.
         */
        public Size calcPreferredSize(Container container) {
            TabbedPane pane = (TabbedPane) container;
            int width = 0;
            for (int i = 0; i < pane.titles.size(); i++) {
                width += pane.getTabWidth(i);
            }
            int height = pane.getStripHeight();
            for (int i = 0; i < pane.getComponentCount(); i++) {
                Component content = pane.getComponent(i);
                width = Math.max(width, content.getPreferredWidth());
                height += content.getPreferredHeight();
            }
            return new Size(width, height);
        }
    }
}
