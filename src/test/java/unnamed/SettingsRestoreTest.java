package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

/** J22: 确定 stores "config" and "fight"; the next start restores them into the tabs. The index rules of the tabs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsRestoreTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    private static void change(String label, ButtonName key, int times) throws Exception {
        SettingsTest.focus(label);
        for (int i = 0; i < times; i++) {
            Harness.press(key);
        }
    }

    /** J22: saved with 确定 (a second 确定 updates the records), restored by the next startApp, shown in every tab. */
    @Test
    public void a_savedSettingsComeBackAtTheNextStart() throws Exception {
        SettingsTest.tab("常规");
        SettingsTest.focus("密　码");
        Harness.press(ButtonName.SELECT);
        ((TextBox) Display.getDisplay(Harness.robber).getCurrent()).setString("pw");
        Harness.press(ButtonName.SOFT2);
        change("服务器", ButtonName.LEFT, 1);
        change("频　道", ButtonName.LEFT, 1);
        change("角　色", ButtonName.LEFT, 1);
        change("重　连", ButtonName.RIGHT, 1);
        SettingsTest.tab("战斗");
        change("战斗模式", ButtonName.RIGHT, 1);
        change("银币补血", ButtonName.RIGHT, 1);
        change("战斗信息", ButtonName.RIGHT, 1);
        SettingsTest.tab("网络");
        change("连接", ButtonName.RIGHT, 1);
        change("超时", ButtonName.RIGHT, 1);
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.screen() instanceof BotController);
        assertTrue(Storage.getInstance().findRecord("config") != -1);
        assertTrue(Storage.getInstance().findRecord("fight") != -1);
        SettingsTest.tab("常规");
        change("服务器", ButtonName.LEFT, 1);
        Harness.press(ButtonName.SOFT1);
        assertEquals(2, ((RecordStore) Harness.field(Storage.class, "store").get(Storage.getInstance())).getNumRecords());

        new Config();
        new BattleController();
        Method startApp = Robber.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(Harness.robber);
        assertEquals(19, Config.getInstance().getZone());
        SettingsTest.tab("常规");
        assertEquals("用户名=demo_account 密　码=pw 服务器=19服 频　道=6线 角　色=第3个 重　连=关", SettingsTest.rows());
        SettingsTest.tab("战斗");
        assertEquals("战斗模式=手动 银币补血=开启 人物技能=普通攻击 副官技能=普通攻击 回合延迟=1500 战斗信息=显示", SettingsTest.rows());
        SettingsTest.tab("网络");
        assertEquals("连接=代理 主机=211.139.91.67 超时=5", SettingsTest.rows());
    }

    /**
     * The tabs' lookups: zone and channel 1-based, host trimmed (unknown: first entry, host kept), timeout not listed: 5;
     * a saved skill not in the list is added to 人物技能; the pet skill is looked up in the 副官技能 list.
     */
    @Test
    public void b_indexRules() throws Exception {
        Config config = new Config();
        config.setZone(3, "mjsdv8xu");
        config.setChannel(7);
        config.setHost(" 211.139.94.161 ");
        config.setConnectTimeout(7);
        new BattleController().setTargetSkill("旋风斩");
        BattleController.getInstance().setTargetPet("旋风斩");
        Vector tabs = (Vector) Harness.field(TabbedPane.class, "contents").get(
                new SettingsPanel(Harness.screen()).getComponent(0));
        assertTrue(SettingsTest.rows((Container) tabs.elementAt(0)).indexOf(" 服务器=3服 频　道=1线 ") != -1);
        assertEquals("连接=高速 主机=211.139.94.161 超时=5", SettingsTest.rows((Container) tabs.elementAt(3)));
        assertEquals(5, config.getConnectTimeout());
        assertEquals("战斗模式=自动 银币补血=关闭 人物技能=旋风斩 副官技能=普通攻击 回合延迟=1500 战斗信息=关闭",
                SettingsTest.rows((Container) tabs.elementAt(1)));
        config.setZone(20, "mjsdv8xu");
        config.setHost("127.0.0.1");
        config.setConnectTimeout(15);
        tabs = (Vector) Harness.field(TabbedPane.class, "contents").get(new SettingsPanel(Harness.screen()).getComponent(0));
        assertTrue(SettingsTest.rows((Container) tabs.elementAt(0)).indexOf(" 服务器=20服 ") != -1);
        assertEquals("连接=高速 主机=211.139.94.156 超时=15", SettingsTest.rows((Container) tabs.elementAt(3)));
        assertEquals("127.0.0.1", config.getHost());
    }
}
