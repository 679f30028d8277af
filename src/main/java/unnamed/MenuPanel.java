/*
 * Shows a scrolling message log with a bottom-left menu, a side submenu and a centred popup
 * painted over it, all driven by keypad codes. showMessage splits text on newlines, wraps each
 * piece with wrapText and appends the rows to lines, keeping the newest 50. draw paints the rows
 * from the top, or from the bottom offset by scrollOffset once they no longer fit. onKeyPressed
 * sends keys to the menu when it is shown with items, otherwise to an open popup, otherwise to
 * scrolling and shortcut keys. runItem closes the list that was used and calls the chosen action's
 * onResult. A menu appears only after setMenu and then showMenu.
 */
package unnamed;

import cn.jalvotia.robber.Robber;
import cn.jalvotia.robber.UiHelper;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class MenuPanel extends WrappedTextBox implements PanelHost {
    /**
     * Count of newest rows skipped when the log is drawn from the bottom; 0 puts the newest row on
     * the last line, and larger values reveal older rows.
     */
    private int scrollOffset = 0;
    /**
     * Guards scrollOffset in the page moves and in bottom-up drawing.
     */
    private Object lock = new Object();
    /**
     * Welcome text held back until the first draw passes it to showMessage.
     */
    private String text = null;
    /**
     * Highlighted main-menu row; it also decides which item's children paintSubMenu and the
     * submenu keys use.
     */
    private int selectedIndex = 0;
    private int subSelectedIndex = 0;
    private NamedAction[] items = null;
    private boolean menuVisible = false;
    /**
     * Set by paintMenu and read by paintSubMenu to place the submenu beside the menu.
     */
    private int menuWidth = 0;
    private int menuHeight = 0;
    private int popupSelectedIndex = 0;
    /**
     * A non-null array means the popup is open; it is cleared after its action runs or on the -7
     * key.
     */
    private NamedAction[] popupItems = null;

    /**
     * Makes the welcome text load exactly once.
     */
    private boolean textLoaded = false;
    /**
     * Wrapped rows as EffectList objects, oldest first.
     */
    private Vector lines = new Vector();
    /**
     * When true, navigation keys act on the children of items[selectedIndex] instead of on the
     * main menu.
     */
    private boolean subMenuOpen = false;

    public MenuPanel() {
        this ("{[R]}欢迎使用海贼王辅助{[R]}\n\n{:-D}星河游戏交流区欢迎您{:-D}\n\n{[H]}wap.gamezone.example{[H]}");
    }

    public MenuPanel(String welcome) {
        this.text = welcome;
    }

    public final void draw(Canvas2 g) {
        super.draw(g);

        g.setFont(font);

        // Clears the panel to black before any rows are painted.
        drawBackground(g);

        int oldColor = g.getColor();
        // Rows are painted in green, and the caller's colour is restored at the end.
        g.setColor(0x00FF00);

        if (!textLoaded) {
            textLoaded = true;
            showMessage(text);
        }

        // Centres the content horizontally on the display.
        int startX = (display.getScreenWidth() - getWidth()) / 2;
        int curY = 2;

        // When every row fits, rows go top-down from y = 2, each step being padding plus font
        // height, and scrollOffset is ignored.
        if (!isTooTall(lines)) {
            for (int i = 0; i < lines.size(); ++i) {
                EffectList effectList = (EffectList) lines.elementAt(i);

                effectList.drawAll(g, font, startX, curY);

                curY += padding + font.getHeight();
            }
        } else {
            // Otherwise rows are painted upward from the bottom line, starting at index size - 1 -
            // scrollOffset. With 50 rows and offset 10, row 39 sits at the bottom and row 38 above
            // it, until the top edge or row 0 is passed.
            curY = getHeight() - font.getHeight();
            synchronized(this.lock) {
                for(int i = lines.size() - 1 - this.scrollOffset; i >= 0 && i < lines.size() && curY >= 0; curY -= this.padding + this.font.getHeight()) {
                    EffectList effectList = (EffectList)lines.elementAt(i);
                    effectList.drawAll(g, this.font, startX, curY);
                    --i;
                }
            }
        }

        // Order matters: paintMenu computes the menuWidth and menuHeight that paintSubMenu uses,
        // and the popup is painted last so it lies on top.
        paintMenu(g);
        paintSubMenu(g);
        paintPopup(g);

        g.setColor(oldColor);
    }

    private void paintMenu(Canvas2 g) {
        if (isMenuActive()) {
            // Each row is one font height tall, with 5-pixel gaps above, between and below; three
            // rows at font height 12 give 36 + 20 = 56.
            menuHeight = font.getHeight() * items.length + 5 * (items.length + 1);
            int maxWidth = measureMaxWidth(font, items);
            // Anchors the menu to the bottom-left corner of the panel.
            int menuY = getHeight() - menuHeight;
            // The extra 40 pixels hold the 15-pixel text inset and the submenu arrow near the
            // right edge.
            menuWidth = maxWidth + 40;

            g.setColor(0x555555);
            g.fillRect(0, menuY, menuWidth, menuHeight);

            int itemY = menuY + 5;

            for (int i = 0; i < items.length; ++i) {
                int textColor = (i == selectedIndex) ? 0x99CC00 : 0xFFFFFF;
                g.setColor(textColor);
                // Rows are numbered from 1 to match the digit keys that select them.
                g.drawString((i + 1) + ". " + items[i].getText(), 15, itemY);
                if (items[i] instanceof GroupAction) {
                    // 有子菜单的项在右侧画一个三角形
                    int arrowX = menuWidth - 8;
                    int arrowY = itemY + font.getHeight() / 2;
                    // The arrow tip points right at menuWidth - 8, centred vertically on the row.
                    g.fillTriangle(arrowX, arrowY, arrowX - 4, arrowY - 4, arrowX - 4, arrowY + 4);
                }
                itemY += this.font.getHeight() + 5;
            }
        }
    }

    private boolean isMenuActive() {
        // The menu counts as active only when it is shown and holds at least one item; key
        // routing, painting and runItem all test this.
        if (menuVisible && items != null && items.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves toward newer lines by one page and stops at 0. The page size comes from
     * visibleRows.
     */
    private void pageUp() {
        int linesPerPage = visibleRows(font);

        synchronized(this.lock) {
            this.scrollOffset -= linesPerPage;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        }

        this.invalidate();
    }

    /**
     * Moves toward older lines by one page, limited to the line count minus one page, and not
     * below 0 while the lines fill less than a page.
     */
    private void pageDown() {
        int linesPerPage = visibleRows(font);

        synchronized(this.lock) {
            this.scrollOffset += linesPerPage;
            // With 50 rows and 8 per page, the offset is capped at 42; with 5 rows, viewSize is -3
            // and the offset becomes 0.
            int viewSize = lines.size() - linesPerPage;
            if (this.scrollOffset > viewSize) {
                this.scrollOffset = viewSize > 0 ? viewSize : 0;
            }
        }

        this.invalidate();
    }

    /**
     * Steps one row toward older rows and stops when the oldest row would reach the top line.
     */
    private void scrollDown() {
        int linesPerPage = visibleRows(font);

        if (this.scrollOffset < this.lines.size() - linesPerPage) {
            ++this.scrollOffset;
            this.invalidate();
        }
    }

    /**
     * Steps one row toward newer rows and stops at the newest.
     */
    private void scrollUp() {
        if (this.scrollOffset > 0) {
            --this.scrollOffset;
            this.invalidate();
        }
    }

    public final void showMessage(String text) {
        if (text == null) {
            return;
        }

        // Each newline-separated piece is wrapped on its own, so one long line can yield several
        // rows.
        String[] lines = UiHelper.split(text, "\n");

        for (int i = 0; i < lines.length; i++) {
            Vector splits = wrapText(lines[i], font);
            for (int j = 0; j < splits.size(); j++) {
                this.lines.addElement(splits.elementAt(j));
            }
        }

        // Keeps only the newest 50 rows by dropping from the front; scrollOffset counts from the
        // newest row and is not changed here.
        while (this.lines.size() > 50) {
            this.lines.removeElementAt(0);
        }

        invalidate();
    }

    /**
     * Does not show the menu. showMenu() does that.
     */
    public final void setMenu(NamedAction[] menu) {
        // selectedIndex is not reset here.
        this.items = menu;
    }

    public final void showMenu() {
        menuVisible = true;
        this.invalidate();
    }

    public final void clearMessages() {
        // Rows are dropped without a redraw; the next invalidate shows the empty log.
        lines.removeAllElements();
    }

    // 按键中 -6、-7 为软键，'1' 起的数字键按序号选择菜单项
    public final void onKeyPressed(int keyCode) {
        // Each press goes to exactly one of three modes, in this priority: active menu, open
        // popup, then log scrolling and shortcuts. Both the mapped game action and the raw key
        // code are checked, so one press can match a switch case and also a later raw-code test.
        if (isMenuActive()) {
            // 菜单激活时的按键处理
            int action = display.mapKeyCode(keyCode);

            if (subMenuOpen) {
                // 子菜单展开时
                GroupAction parent =
                    (GroupAction) items[selectedIndex];
                // The submenu always belongs to the highlighted main item, which must be a
                // GroupAction while subMenuOpen is true.
                switch (action) {
                    case Canvas.UP: // 上
                        // UP and DOWN wrap around the child list; UP on child 0 of a 4-child group
                        // lands on child 3.
                        subSelectedIndex--;
                        if (subSelectedIndex < 0) {
                            subSelectedIndex = parent.getChildren().length - 1;
                        }
                        invalidate();
                        break;
                    case Canvas.DOWN: // 下
                        subSelectedIndex++;
                        if (subSelectedIndex >= parent.getChildren().length) {
                            subSelectedIndex = 0;
                        }
                        invalidate();
                        break;
                    case Canvas.LEFT: // 左
                        // LEFT returns focus to the main menu but leaves the menu open.
                        subMenuOpen = false;
                        subSelectedIndex = 0;
                        invalidate();
                        break;
                    case Canvas.FIRE: // 确定
                        //执行
                        runItem(subSelectedIndex);
                        break;
                }
                // The right soft key -7 closes the whole menu, resets every selection and asks for
                // a full refresh.
                if (keyCode == -7) {
                    menuVisible = false;
                    subSelectedIndex = 0;
                    selectedIndex = 0;
                    subMenuOpen = false;
                    invalidate();
                    refreshAll();
                    return;
                }

                // The left soft key -6 acts like FIRE on the highlighted child.
                if (keyCode == -6) {
                    runItem(subSelectedIndex);
                    return;
                }

                // Keys '1' to '9' pick items 0 to 8. '0' gives -1, which runItem maps to the
                // tenth item. Other codes are rejected there.
                int index = keyCode - '1';
                runItem(index);
            } else {
                // 主菜单导航
                switch (action) {
                    // Main-menu UP and DOWN also wrap, using items.length.
                    case Canvas.UP: // 上
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = items.length - 1;
                        }
                        invalidate();
                        return;
                    case Canvas.DOWN: // 下
                        selectedIndex++;
                        if (selectedIndex >= items.length) {
                            selectedIndex = 0;
                        }
                        invalidate();
                        return;
                    case Canvas.RIGHT: // 右
                        // 展开子菜单
                        NamedAction item = items[selectedIndex];
                        // RIGHT opens the submenu only for a group that has children; plain
                        // actions ignore it.
                        if (item instanceof GroupAction) {
                            GroupAction richItem = (GroupAction) item;
                            if (richItem.getChildren() != null && richItem.getChildren().length > 0) {
                                subMenuOpen = true;
                                invalidate();
                            }
                        }
                        return;
                    case Canvas.FIRE: // 确定
                        // FIRE on a group opens its submenu instead of running it; an empty group
                        // does nothing.
                        if (items[selectedIndex] instanceof GroupAction) {
                            GroupAction richItem = (GroupAction) items[selectedIndex];
                            if (richItem.getChildren() != null && richItem.getChildren().length > 0) {
                                subMenuOpen = true;
                                invalidate();
                            }
                            return;
                        }
                        runItem(selectedIndex);
                        return;
                }

                if (keyCode == -7) {
                    menuVisible = false;
                    subSelectedIndex = 0;
                    selectedIndex = 0;
                    subMenuOpen = false;
                    invalidate();
                    refreshAll();
                    return;
                }

                // -6 mirrors FIRE: it runs a plain item or opens a group's submenu.
                if (keyCode == -6) {
                    if (!(items[selectedIndex] instanceof GroupAction)) {
                        runItem(selectedIndex);
                        return;
                    }
                    GroupAction richItem = (GroupAction) items[selectedIndex];
                    if (richItem.getChildren() != null && richItem.getChildren().length > 0) {
                        subMenuOpen = true;
                        invalidate();
                    }
                    return;
                }

                // Digits '1' to '9' address items 0 to 8 directly; '0' gives -1 and fails the
                // range check here, so it does nothing in the main menu.
                int index = keyCode - '1';
                if (index >= 0 && index < items.length) {
                    NamedAction item2 = items[index];
                    // A digit on a group both selects it and opens its submenu, but only if the
                    // group has children.
                    if (item2 instanceof GroupAction) {
                        GroupAction richItem = (GroupAction) item2;
                        if (richItem.getChildren() != null && richItem.getChildren().length > 0) {
                            subMenuOpen = true;
                            selectedIndex = index;
                            invalidate();
                        }
                    } else {
                        runItem(index);
                    }
                }
            }
        } else if (popupItems != null) {
            // 弹出菜单激活时的按键处理
            int action = display.mapKeyCode(keyCode);

            // Popup UP and DOWN wrap like the menus.
            switch (action) {
                case Canvas.UP: // 上
                    popupSelectedIndex--;
                    if (popupSelectedIndex < 0) {
                        popupSelectedIndex = popupItems.length - 1;
                    }
                    invalidate();
                    break;
                case Canvas.DOWN: // 下
                    popupSelectedIndex++;
                    if (popupSelectedIndex >= popupItems.length) {
                        popupSelectedIndex = 0;
                    }
                    invalidate();
                    break;
                case Canvas.FIRE: // 确定
                    //执行
                    runItem(this.popupSelectedIndex);
                    break;
            }

            // -7 dismisses the popup without running an item, sends "cnt" through the client and
            // refreshes.
            if (keyCode == -7) {
                popupItems = null;
                popupSelectedIndex = 0;
                Robber.getInstance().getClient().sendText("cnt");
                invalidate();
                refreshAll();
                return;
            }

            if (keyCode == -6) {
                runItem(popupSelectedIndex);
                return;
            }

            // Digits pick popup rows by number, as in runItem, including '0' for a tenth row.
            int index = keyCode - '1';
            runItem(index);
        } else {
            // With nothing open, UP and LEFT move toward older rows and DOWN and RIGHT toward
            // newer ones, by one row or one page.
            int action = display.mapKeyCode(keyCode);
            switch (action) {
                case Canvas.UP: // 上
                    scrollDown();
                    break;
                case Canvas.LEFT: // 左
                    pageDown();
                    break;
                case Canvas.RIGHT: // 右
                    pageUp();
                    break;
                case Canvas.DOWN: // 下
                    scrollUp();
                    break;
            }

            // The digit shortcuts match the list on the about screen; 2/8 and 4/6 repeat the arrow
            // scrolling.
            switch (keyCode) {
                case '1': {
                    TaskManager.getInstance().start();
                }
                break;
                case '2':
                    scrollDown();
                    break;
                case '3': {
                    TaskManager.getInstance().resume();
                }
                break;
                case '4':
                    pageDown();
                    break;
                case '5':
                    Robber.getInstance().requestLogin();
                    break;
                case '6':
                    pageUp();
                    break;
                case '7':
                    Robber.getInstance().getController().markMenuOpen(true);
                    Robber.getInstance().getController().refreshButtons();
                    // 打开菜单并展开第二项的子菜单
                    menuVisible = true;
                    // Needs at least two menu items with the second a GroupAction, because
                    // painting and the submenu key path index and cast items[1].
                    selectedIndex = 1;
                    subMenuOpen = true;
                    invalidate();
                    break;
                case '8':
                    scrollUp();
                    break;
                case '9':
                    Robber.getInstance().getController().showSideDialog();
                    break;
                case '0':
                    Robber.getInstance().getController().showTaskDialog();
                    break;
                case '*':
                    Robber.getInstance().getController().scheduleRefresh();
                    break;
            }
        }
    }

    private void drawBackground(Canvas2 g) {
        int oldColor = g.getColor();
        g.setColor(0x000000);
        // Fills only the panel's own width and height from its origin.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(oldColor);
    }

    private void runItem(int index) {
        // Any index below -1 is rejected; -1 comes from the '0' key.
        if (index < -1) {
            return;
        }
        if(isMenuActive()) {
            NamedAction item;
            if(subMenuOpen) {
                GroupAction parent = (GroupAction)items[selectedIndex];
                if(index >= parent.getChildren().length) {
                    return;
                }
                // -1 maps to the tenth entry only when the list has at least 10 entries; 12
                // children give child 9, while 6 children ignore the key.
                if(index == -1 && parent.getChildren().length < 10) {
                    return;
                }
                else {
                    if(index == -1) {
                        index = 9;
                    }
                    item = parent.getChildren()[index];
                }
            }
            else {
                if(index >= items.length) {
                    return;
                }
                if(index == -1 && items.length < 10) {
                    return;
                }
                else {
                    if(index == -1) {
                        index = 9;
                    }
                    item = items[index];
                }
            }
            // Menu state is reset and a redraw requested before the action runs, so the action can
            // show the menu again or open a popup.
            subMenuOpen = false;
            menuVisible = false;
            selectedIndex = 0;
            subSelectedIndex = 0;
            invalidate();
            item.onResult(new ActionEvent(item));
        }
        else {
            if(popupItems != null) {
                if(index >= popupItems.length) {
                    return;
                }
                if(index == -1 && popupItems.length < 10) {
                    return;
                }
                else {
                    if(index == -1) {
                        index = 9;
                    }
                    NamedAction item = popupItems[index];
                    // popupItems is cleared only after onResult, so showPopup called from inside the
                    // action is ignored.
                    item.onResult(new ActionEvent(item));
                    popupSelectedIndex = 0;
                    popupItems = null;
                    invalidate();
                }
            }
        }
        // Reached after an item runs or when nothing is open; the early returns for out-of-range
        // indexes skip the refresh.
        refreshAll();
    }

    /**
     * Only shown while the menu is inactive.
     */
    private void paintPopup(Canvas2 g) {
        if (!isMenuActive() && popupItems != null) {
            int itemHeight = font.getHeight();
            int totalHeight = itemHeight * popupItems.length + 5 * (popupItems.length + 1);

            int maxWidth = measureMaxWidth(font, popupItems);
            // Centres a box 40 pixels wider than the widest label: a width of 176 and a label
            // width of 96 give x 20 and a box width of 136, leaving 20 pixels on each side.
            int popupX = (getWidth() - maxWidth) / 2 - 20;
            int popupY = (getHeight() - totalHeight) / 2;
            int popupWidth = maxWidth + 40;

            int borderColor = 0x555555;
            g.setColor(borderColor);

            g.fillRect(popupX, popupY, popupWidth, totalHeight);

            // Text rows start 5 pixels down and 20 pixels in, with the same row pitch as
            // paintMenu, font height plus 5.
            int itemY = popupY + 5;
            int itemX = popupX + 20;

            for (int i = 0; i < popupItems.length; ++i) {
                int textColor = (i == popupSelectedIndex) ? 0x99CC00 : 0xFFFFFF;
                g.setColor(textColor);
                g.drawString((i + 1) + ". " + popupItems[i].getText(), itemX, itemY);
                itemY += this.font.getHeight() + 5;
            }
        }
    }

    private void paintSubMenu(Canvas2 g) {
        // The submenu box is shown whenever the highlighted item is a group with children, even
        // before it is opened; its highlight appears only while subMenuOpen is true.
        if (isMenuActive() && items[selectedIndex] instanceof GroupAction) {
            GroupAction parent = (GroupAction) items[selectedIndex];

            if (parent.getChildren() != null && parent.getChildren().length > 0) {
                int itemHeight = font.getHeight();
                int popupHeight = itemHeight * parent.getChildren().length + 5 * (parent.getChildren().length + 1);

                int maxWidth = measureMaxWidth(font, parent.getChildren());
                int popupX = this.menuWidth + 2;
                // Aligns the box top with the highlighted menu row; both lists start 5 pixels
                // below their top, so the first child lines up with that row.
                int popupY = getHeight() - this.menuHeight + selectedIndex * (font.getHeight() + 5);
                // Pushes the box up to keep it on screen: panel height 200, menuHeight 56, row 2
                // and font height 12 give y 178; a 3-child box 56 pixels tall would end at 234, so
                // y becomes 144.
                if (popupY + popupHeight > getHeight()) {
                    popupY = getHeight() - popupHeight;
                }
                int popupWidth = maxWidth + 40;

                int bgColor = 0x555555;
                g.setColor(bgColor);

                g.fillRect(popupX, popupY, popupWidth, popupHeight);

                int itemY = popupY + 5;
                int itemX = popupX + 20;

                for (int i = 0; i < parent.getChildren().length; ++i) {
                    int textColor = (i == subSelectedIndex && subMenuOpen) ? 0x99CC00 : 0xFFFFFF;
                    g.setColor(textColor);
                    g.drawString((i + 1) + ". " + parent.getChildren()[i].getText(), itemX, itemY);
                    itemY += this.font.getHeight() + 5;
                }
            }
        }
    }

    private static int measureMaxWidth(Font2 font, NamedAction[] items) {
        int maxWidth = 0;
        for (int i = 0; i < items.length; i++) {
            // Each label is measured with a "9. " prefix, so the width allows for the row number
            // drawn before it.
            int width = font.measure("9. " + items[i].getText());
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    public final void showPopup(NamedAction[] items) {
        // While a popup is open, further calls are ignored rather than replacing it.
        if (popupItems != null) {
            return;
        }
        popupItems = items;
        invalidate();
    }
}
