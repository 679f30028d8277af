/*
 * Tests the main console screen without a login: scrolling, the menu's navigation state, digit
 * shortcuts, the emoticon picker, the about page and line wrapping. State is read from private
 * fields of the console MenuPanel, and the display is checked by painting the current screen into
 * an image and comparing pixel arrays. Tests run in name order on one MIDlet, and the messages a_
 * adds stay in the console for the counts b_ takes. menu, keys, form, text and title are reused by
 * MenuLoggedInTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEInputMethod;

/** J6, J7, J9, J26, J32 and the chat form without a login: the main screen's menu and keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * The console panel, kept for its width, font and wrapText in the wrapping test.
     */
    static MenuPanel console;

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        console = (MenuPanel) Harness.robber.getConsole();
    }

    /**
     * Reads a private field of the current console by name, for example menuVisible, selectedIndex
     * or popupItems. Primitive values come back boxed.
     */
    static Object menu(String name) throws Exception {
        return Harness.field(MenuPanel.class, name).get(Harness.robber.getConsole());
    }

    static String keys(Drawable screen) {
        // The texts of the left and right soft commands joined with '/', for example 登录/菜单.
        return screen.leftCommand.getText() + "/" + screen.rightCommand.getText();
    }

    static Displayable lcdui() {
        // Sync first, so a just-requested Form or canvas is the one returned.
        Harness.sync();
        return Display.getDisplay(Harness.robber).getCurrent();
    }

    /** The screen as DisplayCanvas paints it. */
    static int[] pixels() {
        // Paints the current Drawable through a new Canvas2 into an off-screen image of the same
        // size and returns its pixels row by row. Two calls on an unchanged screen give equal
        // arrays, which the scrolling checks depend on.
        Drawable screen = Harness.screen();
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        Canvas2 canvas = new Canvas2();
        canvas.setGraphics(image.getGraphics());
        screen.draw(canvas);
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return rgb;
    }

    static boolean hasText(int[] rgb) {
        for (int i = 0; i < rgb.length; i++) {
            // Any shade of the console's green: an antialiased font draws few pixels at full strength.
            if ((rgb[i] & 0xFF00FF) == 0 && (rgb[i] & 0x00FF00) != 0) {
                return true;
            }
        }
        return false;
    }

    static int count(String text) throws Exception {
        String all = Harness.console();
        int n = 0;
        // The search resumes one character after each match, so overlapping matches count. For
        // example, "aa" in "aaa" counts 2.
        for (int i = all.indexOf(text); i != -1; i = all.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    /** J7: 2/Up and 8/Down move a line, 4/Left and 6/Right a page; the newest lines stay shown. */
    @Test
    public void a_consoleScrollsAndKeepsNewestLines() throws Exception {
        Harness.keys("4"); // a page older while the lines fill less than a page
        for (int i = 0; i < 14; i++) {
            Harness.keys("1"); // "登录以后才能启动任务", until the console overflows
        }
        assertTrue(Harness.awaitConsole("登录以后才能启动任务"));
        // newest is the reference. Each key pair below must return to it exactly, so UP/DOWN and
        // 2/8 move the same single line, and LEFT/RIGHT and 4/6 move the same page.
        int[] newest = pixels();
        assertTrue("the console shows its newest lines", hasText(newest));
        Harness.press(ButtonName.UP);
        int[] older = pixels();
        assertFalse(Arrays.equals(newest, older));
        Harness.press(ButtonName.DOWN);
        assertTrue(Arrays.equals(newest, pixels()));
        Harness.keys("2");
        assertTrue(Arrays.equals(older, pixels()));
        Harness.keys("8");
        assertTrue(Arrays.equals(newest, pixels()));
        Harness.press(ButtonName.LEFT);
        int[] page = pixels();
        // A page moves further than one line, so the page view differs from both earlier views.
        assertFalse(Arrays.equals(newest, page) || Arrays.equals(older, page));
        Harness.press(ButtonName.RIGHT);
        assertTrue(Arrays.equals(newest, pixels()));
        Harness.keys("4");
        assertTrue(Arrays.equals(page, pixels()));
        Harness.keys("6");
        assertTrue(Arrays.equals(newest, pixels()));
        // {code} emoticons become icons from /data/ico.dat, not text
        Vector effects = (Vector) Harness.field(EffectList.class, "commands").get(
                ((Vector) Harness.field(MenuPanel.class, "lines").get(console)).elementAt(0));
        assertTrue(effects.elementAt(0) instanceof EmoticonCommand);
        assertEquals("{[R]}", effects.elementAt(0).toString());
        // iconSprite is static, so it is read with a null instance. It is set once the icons have
        // been loaded.
        assertNotNull(Harness.field(cn.jalvotia.robber.UiHelper.class, "iconSprite").get(null));
    }

    /** J6: 菜单 opens the menu; arrows, digits and soft keys work it; it closes again. */
    @Test
    public void b_menuOpensNavigatesAndCloses() throws Exception {
        Drawable main = Harness.screen();
        Harness.press(ButtonName.SOFT2);
        assertEquals(Boolean.TRUE, menu("menuVisible"));
        assertEquals("返回/选择", keys(main));
        Harness.press(ButtonName.UP);
        assertEquals(4, menu("selectedIndex")); // wraps to 5.退出
        Harness.press(ButtonName.DOWN);
        assertEquals(0, menu("selectedIndex"));
        Harness.press(ButtonName.RIGHT);
        assertEquals(Boolean.TRUE, menu("subMenuOpen"));
        Harness.press(ButtonName.UP);
        // The submenu has four items, so UP from the first wraps to index 3.
        assertEquals(3, menu("subSelectedIndex")); // wraps to 暂停
        Harness.press(ButtonName.DOWN);
        assertEquals(0, menu("subSelectedIndex"));
        Harness.press(ButtonName.LEFT);
        assertEquals(Boolean.FALSE, menu("subMenuOpen"));
        // A digit both selects its top item (4 gives index 3) and opens that item's submenu.
        Harness.keys("4");
        assertEquals(3, menu("selectedIndex"));
        assertEquals(Boolean.TRUE, menu("subMenuOpen"));
        Harness.press(ButtonName.SOFT2);
        assertEquals(Boolean.FALSE, menu("menuVisible"));
        assertEquals("登录/菜单", keys(main));
        // left soft key opens 任务, FIRE runs 启动; the next 菜单 opens the menu at once
        int before = count("登录以后才能启动任务");
        Harness.press(ButtonName.SOFT2);
        Harness.press(ButtonName.SOFT1);
        assertEquals(Boolean.TRUE, menu("subMenuOpen"));
        Harness.press(ButtonName.SELECT);
        // Without a login, 启动 only adds the message, so the count grows by exactly one, and the
        // menu closes afterwards.
        assertEquals(before + 1, count("登录以后才能启动任务"));
        assertEquals(Boolean.FALSE, menu("menuVisible"));
        assertEquals("登录/菜单", keys(main));
        Harness.press(ButtonName.SOFT2);
        assertEquals(Boolean.TRUE, menu("menuVisible"));
        Harness.press(ButtonName.SOFT2);
        assertEquals(Boolean.FALSE, menu("menuVisible"));
    }

    /** The text of the MenuPanel a Window shows, lines joined with '|'. */
    static String text(Drawable window) throws Exception {
        // The window's first component must be a MenuPanel. Every line, blank ones included, ends
        // with '|'.
        Vector lines = (Vector) Harness.field(MenuPanel.class, "lines").get(window.getComponent(0));
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            Vector effects = (Vector) Harness.field(EffectList.class, "commands").get(lines.elementAt(i));
            for (int j = 0; j < effects.size(); j++) {
                out.append(effects.elementAt(j));
            }
            out.append('|');
        }
        return out.toString();
    }

    static String title(Drawable screen) throws Exception {
        // title is a private field of Drawable, read directly.
        return (String) Harness.field(Drawable.class, "title").get(screen);
    }

    /** Waits for the lcdui form (the chat and command inputs) and returns it. */
    static Form form() {
        // Waits up to 2 s (100 × 20 ms). If no Form appears, the cast throws.
        for (int i = 0; i < 100 && !(lcdui() instanceof Form); i++) {
            Harness.sleep(20);
        }
        return (Form) lcdui();
    }

    /** J9: with no menu open, 5 7 9 0 * each run their job (1 in a_, 1 and 3 logged in: MenuLoggedInTest). */
    @Test
    public void c_digitShortcuts() throws Exception {
        Drawable main = Harness.screen();
        // The first key 5 opens the settings because no login details are set, and SOFT1 closes
        // them again.
        Harness.keys("5"); // no password yet: the settings open
        assertTrue(Harness.awaitConsole("请先配置好登录信息"));
        assertTrue(Harness.screen() instanceof SettingsPanel);
        Harness.press(ButtonName.SOFT1);
        // Key 7 is the 聊天 shortcut. It opens the menu on index 1 with the submenu already open.
        Harness.keys("7");
        assertEquals(Boolean.TRUE, menu("menuVisible"));
        assertEquals(1, menu("selectedIndex"));
        assertEquals(Boolean.TRUE, menu("subMenuOpen"));
        assertEquals("返回/选择", keys(main));
        Harness.press(ButtonName.SOFT2);
        assertEquals("登录/菜单", keys(main));
        Harness.keys("9");
        assertEquals("统计信息", title(Harness.screen()));
        Harness.press(ButtonName.SOFT2);
        assertTrue(Harness.screen() == main);
        // 0 opens the settings, and SOFT1 leaves them for the main screen.
        Harness.keys("0");
        assertTrue(Harness.screen() instanceof SettingsPanel);
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.screen() == main);
        // '*' opens the command Form. SOFT2 on it returns to the canvas.
        Harness.keys("*");
        assertEquals("请输入命令", form().getTitle());
        Harness.press(ButtonName.SOFT2);
        assertTrue(lcdui() instanceof DisplayCanvas);
        // A key held, or pressed again with no release seen (Shift+8 in the window), comes as a repeat.
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        J2SEButton star = J2SEDeviceButtonsHelper.getButton(ButtonName.KEY_STAR);
        // A second press with no release between is a repeat, and it must still open the form. The
        // release comes only after the second press.
        im.buttonPressed(star, '\0');
        assertEquals("请输入命令", form().getTitle());
        Harness.press(ButtonName.SOFT2);
        im.buttonPressed(star, '\0');
        assertEquals("请输入命令", form().getTitle());
        im.buttonReleased(star, '\0');
        Harness.press(ButtonName.SOFT2);
    }

    /** J26 and J25 logged out: 表情 picks an icon code into the field; 确定 without a login sends nothing. */
    @Test
    public void d_emoticonsOnChatForm() throws Exception {
        Harness.keys("72");
        Form form = form();
        assertEquals("同屏聊天", form.getTitle());
        TextField field = (TextField) form.get(0);
        field.setString("hi");
        // SOFT1 on the chat form is 表情 and opens FaceSelectCanvas.
        Harness.press(ButtonName.SOFT1);
        assertTrue(lcdui() instanceof FaceSelectCanvas);
        Harness.press(ButtonName.RIGHT); // page 2: icons 9-17
        // Key 1 on page 2 picks that page's first icon, appends its code to the text, and returns
        // to the same Form.
        Harness.keys("1");
        assertTrue(lcdui() == form);
        assertEquals("hi{:%}", field.getString());
        Harness.press(ButtonName.SOFT1);
        Harness.press(ButtonName.RIGHT);
        Harness.press(ButtonName.LEFT); // back on page 1
        Harness.keys("2");
        assertEquals("hi{:%}{:-D}", field.getString());
        Harness.press(ButtonName.SOFT1);
        // The second SOFT1 is 返回 on the picker, so nothing is appended.
        Harness.press(ButtonName.SOFT1); // 返回
        assertTrue(lcdui() == form);
        assertEquals("hi{:%}{:-D}", field.getString());
        Harness.press(ButtonName.SOFT2); // 确定
        assertTrue(lcdui() instanceof DisplayCanvas);
        // With no client, 确定 only closes the form.
        assertEquals(null, Harness.robber.getClient()); // never connected, nothing sent
    }

    /** J32: 系统 → 关于 shows the version and the shortcut list; 返回 goes back. */
    @Test
    public void e_about() throws Exception {
        Drawable main = Harness.screen();
        Harness.press(ButtonName.SOFT2);
        // 4 opens 系统 and 4 again picks 关于.
        Harness.keys("44");
        Drawable about = Harness.screen();
        assertEquals("关于海贼辅助", title(about));
        String shown = text(about);
        assertTrue(shown, shown.startsWith("海贼辅助V1.0完整版"));
        assertTrue(shown, shown.indexOf("|1启动停止任务|3暂停恢复任务|5登录注销|7聊天菜单|2468滚屏查看消息|0打开配置界面|9打开统计|") != -1);
        // SOFT1 is 返回 on this page.
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.screen() == main);
        assertEquals("登录/菜单", keys(main));
    }

    /** J8: a text that fits no further on a line moves whole to the next, where its own width counts. */
    @Test
    public void f_wrappedLinesStayInsideTheConsole() throws Exception {
        // Lines may use one pixel less than the console's width. An icon counts as 16 pixels wide.
        int limit = console.getWidth() - 1;
        Font2 font = console.font;
        // Dots, then icons, leave fewer pixels than the text's first character needs.
        String dots = "";
        // Adds dots until the room left after them, taken modulo 16, is nonzero and narrower than
        // one 汉. For example, if limit were 239 and the dots 5 px wide, 234 % 16 = 10, which
        // passes when 汉 is wider than 10.
        while ((limit - font.measure(dots)) % 16 == 0 || (limit - font.measure(dots)) % 16 >= font.measure("汉")) {
            dots += ".";
        }
        StringBuffer text = new StringBuffer(dots);
        // Integer division gives the whole icons that fit. With 234 px left, that is 14 icons,
        // leaving 10 px that the first 汉 cannot use.
        for (int i = 0; i < (limit - font.measure(dots)) / 16; i++) {
            text.append("{[R]}");
        }
        text.append("汉字汉字汉字");
        for (int i = 0; i < 20; i++) {
            text.append("{[R]}");
        }
        // wrapText returns a Vector of EffectLists. Each line's width is summed as the font's
        // width for text plus 16 for each icon.
        Vector lines = console.wrapText(text.toString(), font);
        for (int i = 0; i < lines.size(); i++) {
            Vector effects = (Vector) Harness.field(EffectList.class, "commands").get(lines.elementAt(i));
            int width = 0;
            for (int j = 0; j < effects.size(); j++) {
                width += effects.elementAt(j) instanceof EmoticonCommand ? 16 : font.measure(effects.elementAt(j).toString());
            }
            assertTrue("line " + i + ": " + effects, width <= limit);
        }
        assertEquals("汉字汉字汉字", ((Vector) Harness.field(EffectList.class, "commands").get(lines.elementAt(1))).elementAt(0).toString());
    }
}
