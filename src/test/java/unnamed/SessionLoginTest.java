package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

/** J2 log in: its error paths first (empty, wrong password), then the login itself. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionLoginTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    @Test
    public void a_emptyPasswordOpensTheSettings() throws Exception {
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.awaitConsole("请先配置好登录信息"));
        assertTrue(Harness.screen() instanceof SettingsPanel);
        assertTrue(Harness.server.received().isEmpty());
        Harness.press(ButtonName.SOFT1); // 确定
        assertTrue(Harness.screen() instanceof BotController);
    }

    @Test
    public void b_wrongPasswordShowsTheServersPopup() throws Exception {
        Config.getInstance().setPassword("wrong");
        Harness.keys("5");
        assertTrue(Harness.awaitConsole("密码不正确，请重新登陆"));
        assertTrue(Harness.awaitConsole("服务器关闭了远程连接"));
        assertEquals(-2, Robber.loginState);
        assertEquals("登录", Harness.screen().leftCommand.getText());
    }

    @Test
    public void c_logsInWithTheConfiguredRole() throws Exception {
        Config.getInstance().setPassword("pass");
        Harness.press(ButtonName.SOFT1);
        Harness.keys("5"); // while the login runs (state 0)
        assertTrue(Harness.awaitConsole("登录成功"));
        String c = Harness.console();
        int request = c.lastIndexOf("请求登录...");
        assertTrue(c, request != -1 && c.indexOf("正在登录，请稍候", request) != -1
                && c.indexOf("第1次连接", request) < c.indexOf("选择第1个角色[路飞 35级]", request)
                && c.indexOf("选择第1个角色[路飞 35级]", request) < c.indexOf("登录成功", request));
        assertTrue(Harness.server.awaitReceived("cnt", 5000));
        List<String> got = Harness.server.received();
        int login = got.lastIndexOf("CONNECT hz11");
        assertTrue(got.toString(), got.get(login + 1).endsWith("kawa"));
        assertEquals("demo_account\u001fpass\u001eds", got.get(login + 2));
        assertEquals("804\u001d|", got.get(login + 3));
        assertEquals(java.util.Arrays.asList("sel 1", "selspl", "cnt"), got.subList(login + 4, got.size()));
        assertEquals(1, Robber.loginState);
        assertEquals("注销", Harness.screen().leftCommand.getText());
    }
}
