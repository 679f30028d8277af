package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

/**
 * J4 reconnect after the stand-in drops the connection (重连 开 and 关), and J3 log out, which is
 * not followed by a reconnect. The 35 s wait (Config.timeout) is cut to 3 s.
 */
public class SessionReconnectTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.field(Config.class, "timeout").setInt(Config.getInstance(), 3);
        Harness.login();
    }

    @Before
    public void loggedIn() throws Exception {
        Config.getInstance().setAutoReconnect(true);
        if (Robber.loginState != 1) {
            int before = logins();
            Harness.press(ButtonName.SOFT1);
            awaitLogins(before + 1);
        }
    }

    static int logins() {
        return Collections.frequency(Harness.server.received(), "sel 1");
    }

    static void awaitLogins(int n) throws Exception {
        for (int i = 0; i < 200 && (logins() < n || Robber.loginState != 1); i++) {
            Harness.sleep(50);
        }
        assertEquals(Harness.console(), n, logins());
        assertEquals(1, Robber.loginState);
    }

    /** The console from the last line holding mark on. */
    static String since(String mark) throws Exception {
        String c = Harness.console();
        return c.substring(c.lastIndexOf(mark));
    }

    @Test
    public void dropCountsDownAndLogsInAgain() throws Exception {
        int before = logins();
        Harness.server.drop();
        assertTrue(Harness.awaitConsole("服务器关闭了远程连接"));
        assertEquals("登录", Harness.screen().leftCommand.getText());
        awaitLogins(before + 1);
        String after = since("服务器关闭了远程连接");
        assertTrue(after, after.indexOf("[2]秒后重连") < after.indexOf("登录成功"));
        assertEquals("注销", Harness.screen().leftCommand.getText());
    }

    @Test
    public void noReconnectWhenSwitchedOff() throws Exception {
        Config.getInstance().setAutoReconnect(false);
        int before = logins();
        Harness.server.drop();
        Harness.sleep(4000);
        assertEquals(-2, Robber.loginState);
        assertEquals(before, logins());
        assertEquals(-1, since("服务器关闭了远程连接").indexOf("秒后重连"));
        // What is sent now fails on the closed connection; its writer ends instead of retrying.
        int writers = writers();
        for (int i = 0; i < 50 && writers() == writers; i++) {
            Harness.robber.getClient().sendText("look");
            Harness.sleep(200);
        }
        assertEquals(writers - 1, writers());
    }

    /** The threads running an OutputWriterTask. */
    static int writers() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(OutputWriterTask.class.getName())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void logoutEndsTheSessionWithoutReconnect() throws Exception {
        int before = logins();
        Harness.press(ButtonName.SOFT1); // 注销
        assertTrue(Harness.server.awaitReceived("quit", 5000));
        assertTrue(Harness.awaitConsole("注销成功"));
        assertTrue(since("正在注销").indexOf("注销成功") != -1);
        assertEquals("登录", Harness.screen().leftCommand.getText());
        Harness.sleep(4000);
        assertEquals(-2, Robber.loginState);
        assertEquals(before, logins());
        assertEquals(-1, since("注销成功").indexOf("秒后重连"));
    }
}
