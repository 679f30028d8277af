/*
 * Works the logged-in main menu with digit keys and checks the exact lines the GameServer receives
 * and the console replies. Each test notes the received count, acts, and then waits for n new
 * lines with received. Tests run in name order on one MIDlet. Each must leave the main screen
 * showing with the menu closed, because the next test's key sequence starts from there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** J25, J27-J31 and the task keys of J9, logged in to the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuLoggedInTest {
    /**
     * The screen right after login. Tests compare against it with == to confirm a page really
     * closed.
     */
    static Drawable main;

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
        main = Harness.screen();
    }

    /** The lines the stand-in received after the first mark ones, once there are n of them. */
    static List<String> received(int mark, int n) {
        // Polls every 20 ms, up to 250 times (about 5 s), with no extra wait afterwards, so lines
        // later than the n-th may not be seen. A short tail is still returned, so assertEquals
        // shows what did arrive.
        List<String> all = Harness.server.received();
        for (int i = 0; i < 250 && all.size() < mark + n; i++) {
            Harness.sleep(20);
            all = Harness.server.received();
        }
        return all.subList(mark, all.size());
    }

    /** Runs menu keys that open an input form, types text into it and presses 确定. */
    static void type(String keys, String title, String text) {
        // The keys reach the menu item. MenuTest.form waits for the lcdui Form, and the title
        // check confirms the intended item opened.
        Harness.keys(keys);
        Form form = MenuTest.form();
        assertEquals(title, form.getTitle());
        ((TextField) form.get(0)).setString(text);
        Harness.press(ButtonName.SOFT2);
    }

    /** J31: 系统 → 统计 shows the session's logins and experience; 返回 goes back. */
    @Test
    public void a_statistics() throws Exception {
        Harness.server.say("<pmg>你得到120经验\\n<pmg>你的副官得到60经验");
        assertTrue(Harness.awaitConsole("人120经验，副60经验"));
        // SOFT2 dismisses the console state left by the message. Then 4 opens 系统 and 2 picks 统计.
        Harness.press(ButtonName.SOFT2);
        Harness.keys("42");
        Drawable page = Harness.screen();
        assertEquals("统计信息", MenuTest.title(page));
        // Strips any leading run of '|' and every '|' that follows another, so blank lines vanish.
        // For example, "||a||b|" becomes "a|b|".
        String shown = MenuTest.text(page).replaceAll("^\\|+|(?<=\\|)\\|+", ""); // no blank lines
        // The three times vary, so only their characters are matched. The counts must match
        // exactly.
        assertTrue(shown, shown.matches("首次登录：[-0-9: ]+\\|上次登录：[-0-9: ]+\\|当前时间：[-0-9: ]+\\|在线时间：0分钟\\|"
                + "登录次数：1\\|人物经验：120\\|副官经验：60\\|"));
        Harness.press(ButtonName.SOFT2);
        assertTrue(Harness.screen() == main);
    }

    /** J25: each 聊天 channel sends its prefix and the text; 预留 and blank text send nothing. */
    @Test
    public void b_chatChannels() throws Exception {
        // Each channel is item i + 2 of menu 7. For example, 同屏聊天 is keys 72 and sends "7 11hi0",
        // with the prefix and text joined without a space.
        String[][] channels = {{"同屏聊天", "7 11"}, {"本服广播", "7 14"}, {"本线广播", "7 18"}, {"阵营广播", "7 65"},
            {"队伍聊天", "7 62"}, {"军团广播", "7 61"}};
        for (int i = 0; i < channels.length; i++) {
            int mark = Harness.server.received().size();
            type("7" + (i + 2), channels[i][0], "hi" + i);
            assertEquals(Arrays.asList(channels[i][1] + "hi" + i), received(mark, 1));
        }
        int mark = Harness.server.received().size();
        // The text holds literal backslash-n pairs and is sent as separate lines after the two
        // leading lines: "a\\nb " gives "a" and "b", with the trailing space dropped.
        type("78", "发送谣言", "a\\nb ");
        assertEquals(Arrays.asList("7 6", "3", "a", "b"), received(mark, 4));
        mark = Harness.server.received().size();
        // Whitespace-only text sends nothing. The proof is that "7 11x" below is the first line
        // after this mark.
        type("76", "队伍聊天", "   ");
        // 71 opens nothing, so the canvas and the main soft keys remain.
        Harness.keys("71"); // 预留
        assertTrue(MenuTest.lcdui() instanceof DisplayCanvas);
        assertEquals("注销/菜单", MenuTest.keys(main));
        type("72", "同屏聊天", "x");
        assertEquals(Arrays.asList("7 11x"), received(mark, 1));
    }

    /** J27: 系统 → 命令 sends what was typed as raw command lines. */
    @Test
    public void c_rawCommand() throws Exception {
        int mark = Harness.server.received().size();
        // SOFT2 opens the menu, and 43 below picks 系统 → 命令.
        Harness.press(ButtonName.SOFT2);
        type("43", "请输入命令", "hello\\nworld");
        assertEquals(Arrays.asList("hello", "world"), received(mark, 2));
        assertTrue(Harness.screen() == main);
    }

    /** J28: 常用 → 服/中/团/组开关 send their commands; the replies are shortened in the console. */
    @Test
    public void d_switches() throws Exception {
        // Each row holds the 常用 item digit, the line sent after "0 3", and the shortened console
        // reply.
        String[][] switches = {{"1", "3", "本服聊天开关已经关闭"}, {"2", "7", "阵营聊天开关已经关闭"},
            {"3", "8", "军团聊天开关已经关闭"}};
        for (int i = 0; i < switches.length; i++) {
            int mark = Harness.server.received().size();
            Harness.press(ButtonName.SOFT2);
            Harness.keys("3" + switches[i][0]);
            assertEquals(Arrays.asList("0 3", switches[i][1]), received(mark, 2));
            assertTrue(Harness.awaitConsole(switches[i][2]));
        }
        // The full 军团 reply must appear while the full 阵营 reply must not, so shortening differs
        // from one reply to the next.
        assertTrue(Harness.awaitConsole("你将收不到军团")); // the others in full
        assertFalse(Harness.console().contains("你将收不到阵营"));
        int mark = Harness.server.received().size();
        Harness.press(ButtonName.SOFT2);
        Harness.keys("34");
        assertEquals(Arrays.asList("5"), received(mark, 1));
        assertTrue(Harness.awaitConsole("别人不能邀请你组队"));
        // The 组队 reply is kept long, and its shortened form must not appear.
        assertFalse(Harness.console().contains("组队开关已经"));
    }

    /** J29: 常用 → 组玩家 lists nearby players in a popup; choosing one invites; 返回 sends cnt. */
    @Test
    public void e_groupPlayers() throws Exception {
        int mark = Harness.server.received().size();
        Harness.press(ButtonName.SOFT2);
        Harness.keys("35");
        assertEquals(Arrays.asList("0 combine"), received(mark, 1));
        // popupItems stays null until the popup opens. The loop waits up to 2 s for it.
        for (int i = 0; i < 100 && MenuTest.menu("popupItems") == null; i++) {
            Harness.sleep(20);
        }
        assertEquals("[张三, 李四, 下一页]", Arrays.toString((Object[]) MenuTest.menu("popupItems")));
        assertEquals("返回/选择", MenuTest.keys(Harness.screen()));
        Harness.press(ButtonName.DOWN);
        // SOFT1 is 选择 here, and DOWN has moved to 李四, the second row.
        Harness.press(ButtonName.SOFT1);
        assertEquals(Arrays.asList("0 combine", "2 d"), received(mark, 2));
        assertTrue(Harness.awaitConsole("已向李四发出组队邀请"));
        assertEquals("注销/菜单", MenuTest.keys(main));
        Harness.press(ButtonName.SOFT2);
        Harness.keys("35");
        // Waits for the reopen's "0 combine" so the next key acts on this popup.
        received(mark, 3);
        for (int i = 0; i < 100 && MenuTest.menu("popupItems") == null; i++) {
            Harness.sleep(20);
        }
        // 下一页 is the third row, so key 3 picks it, and the client asks for the next page with "r".
        Harness.keys("3"); // 下一页
        assertEquals(Arrays.asList("0 combine", "2 d", "0 combine", "r"), received(mark, 4));
        for (int i = 0; i < 100 && MenuTest.menu("popupItems") == null; i++) {
            Harness.sleep(20);
        }
        assertEquals("[上一页, 王五]", Arrays.toString((Object[]) MenuTest.menu("popupItems")));
        // SOFT2 is 返回 in the popup. It sends "cnt" and clears popupItems.
        Harness.press(ButtonName.SOFT2);
        assertEquals("cnt", received(mark, 5).get(4));
        assertEquals(null, MenuTest.menu("popupItems"));
        assertEquals("注销/菜单", MenuTest.keys(main));
        // A reply with no players shows a message instead of a popup, and it still sends "cnt".
        Harness.server.say("<menu>你附近有|没有人");
        assertTrue(Harness.awaitConsole("附近没有可以组队的人物"));
        assertEquals("cnt", received(mark, 6).get(5));
    }

    /** J30: 常用 → 解散组 sends its command and shows the reply. */
    @Test
    public void f_disband() throws Exception {
        int mark = Harness.server.received().size();
        Harness.press(ButtonName.SOFT2);
        Harness.keys("36");
        // The command is two lines, and the reply shows in the console.
        assertEquals(Arrays.asList("1 4", "d"), received(mark, 2));
        assertTrue(Harness.awaitConsole("你的队伍已经解散"));
    }

    /** J9 logged in: 1 starts and stops the task, 3 pauses and resumes it. */
    @Test
    public void g_taskKeys() throws Exception {
        // Key 1 toggles start and stop, and key 3 toggles pause and resume. The task ends stopped,
        // as it began.
        Harness.keys("1");
        assertTrue(Harness.awaitConsole("启动[飞机任务]"));
        Harness.keys("3");
        assertTrue(Harness.awaitConsole("暂停[飞机任务]"));
        Harness.keys("3");
        assertTrue(Harness.awaitConsole("恢复[飞机任务]"));
        Harness.keys("1");
        assertTrue(Harness.awaitConsole("停止[飞机任务]"));
    }
}
