package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;
import stubs.GameServer;

/** J2 with the ticket redirect: the client closes, reconnects with the ticket and logs in. */
public class SessionRedirectTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start(new GameServer(0, null, true), "");
    }

    @Test
    public void logsInAgainWithTheTicket() throws Exception {
        Config.getInstance().setPassword("pass");
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.server.awaitReceived("804\u001d|T0K3N42", 5000));
        Harness.keys("5"); // the ticket login is under way: no second one
        assertTrue(Harness.awaitConsole("登录成功"));
        assertTrue(Harness.server.awaitReceived("cnt", 5000));
        List<String> got = Harness.server.received();
        assertEquals(got.toString(), 2, java.util.Collections.frequency(got, "CONNECT hz11"));
        assertEquals("804\u001d|", got.get(3));
        assertEquals("sel 1", got.get(8));
        String c = Harness.console();
        assertTrue(c, c.indexOf("正在登录，请稍候") != -1);
        assertEquals(c, -1, c.indexOf("服务器关闭了远程连接"));
        assertEquals(c, -1, c.indexOf("秒后重连"));
        assertEquals(1, Robber.loginState);
        assertEquals("注销", Harness.screen().leftCommand.getText());
    }
}
