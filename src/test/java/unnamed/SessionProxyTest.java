package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;
import stubs.GameServer;

/**
 * 代理 (mode 2): log in, hear the server, reconnect after its netstop, and log out, all through the
 * HTTP transport and its gateway. The reconnect wait (Config.timeout) is cut to 3 s.
 */
public class SessionProxyTest {
    @BeforeClass
    public static void launch() throws Exception {
        GameServer server = new GameServer(0, "wrong", false);
        server.startHttp(0);
        Harness.start(server, "gateway: 127.0.0.1:" + server.getHttpPort() + "\n");
        Config.getInstance().setMode(2);
        Harness.field(Config.class, "timeout").setInt(Config.getInstance(), 3);
    }

    @Test
    public void logsInHearsReconnectsAndLogsOutOverHttp() throws Exception {
        Harness.login();
        assertEquals("demo_account\u001fpass\u001eds", Harness.server.received().get(0));
        assertEquals("注销", Harness.screen().leftCommand.getText());
        Harness.server.say("<pmg>代理消息");
        assertTrue(Harness.awaitConsole("代理消息"));

        Harness.server.drop(); // <netstop>
        assertTrue(Harness.awaitConsole("[2]秒后重连"));
        assertEquals("登录", Harness.screen().leftCommand.getText());
        SessionReconnectTest.awaitLogins(2);

        Harness.press(ButtonName.SOFT1); // 注销
        assertTrue(Harness.server.awaitReceived("quit", 5000));
        assertTrue(Harness.awaitConsole("注销成功"));
        assertEquals("登录", Harness.screen().leftCommand.getText());
        Harness.sleep(4000);
        assertEquals(-2, Robber.loginState);
        assertEquals(2, SessionReconnectTest.logins());
    }
}
