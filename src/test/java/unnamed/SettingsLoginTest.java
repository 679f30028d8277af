package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;

/** The settings that a login uses: 常规 (J18), the skill list (J23), the task switch of a running task (J12). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsLoginTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    /** J18: 登录 with no password opens the dialog; every 常规 row reaches Config and the login that follows. */
    @Test
    public void a_generalTabFeedsTheLogin() throws Exception {
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.awaitConsole("请先配置好登录信息"));
        assertTrue(Harness.screen() instanceof SettingsPanel);
        SettingsTest.focus("用户名");
        Harness.press(ButtonName.RIGHT);
        assertEquals("demo_account", Config.getInstance().getUsername());
        SettingsTest.focus("密　码");
        Harness.press(ButtonName.SELECT);
        TextBox box = (TextBox) Display.getDisplay(Harness.robber).getCurrent();
        assertEquals(TextField.PASSWORD, box.getConstraints() & TextField.PASSWORD);
        box.setString(" pw1 ");
        Harness.press(ButtonName.SOFT2);
        assertEquals("pw1", Config.getInstance().getPassword());
        SettingsTest.focus("服务器");
        Harness.press(ButtonName.RIGHT);
        SettingsTest.focus("频　道");
        Harness.press(ButtonName.RIGHT);
        SettingsTest.focus("角　色");
        Harness.press(ButtonName.RIGHT);
        SettingsTest.focus("重　连");
        Harness.press(ButtonName.RIGHT);
        assertFalse(Config.getInstance().isAutoReconnect());
        assertEquals("用户名=demo_account 密　码= pw1  服务器=2服 频　道=2线 角　色=第2个 重　连=关", SettingsTest.rows());
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.screen() instanceof BotController);
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.server.awaitReceived("CONNECT hz22", 5000));
        assertTrue(Harness.server.awaitReceived("demo_account\u001fpw1\u001eds", 5000));
        assertTrue(Harness.server.awaitReceived("sel 2", 5000));
        assertTrue(Harness.awaitConsole("登录成功"));
    }

    /** J23: after 登录成功 the skill menu fills 人物技能; a real skill is targeted and sets 战斗模式 to 手动. */
    @Test
    public void b_skillListFillsTheFightTab() throws Exception {
        assertTrue(Harness.server.awaitReceived("selspl", 5000));
        for (int i = 0; i < 100 && SettingsPanel.getSkills().size() < 3; i++) {
            Harness.sleep(50);
        }
        SettingsTest.tab("战斗");
        SettingsTest.focus("人物技能");
        Harness.press(ButtonName.RIGHT);
        assertEquals("重击", BattleController.getInstance().getTargetSkill());
        assertFalse(BattleController.getInstance().isAutoMode());
        assertTrue(SettingsTest.rows(), SettingsTest.rows().startsWith("战斗模式=手动 银币补血=关闭 人物技能=重击 "));
        Harness.press(ButtonName.RIGHT);
        assertEquals("连斩", BattleController.getInstance().getTargetSkill());
        Harness.press(ButtonName.RIGHT);
        assertEquals("", BattleController.getInstance().getTargetSkill());
        assertTrue(SettingsTest.rows().indexOf("人物技能=普通攻击 ") != -1);
    }

    /** J12: choosing another task while one runs stops it and keeps the old choice; the next choice switches. */
    @Test
    public void c_runningTaskIsStoppedBeforeSwitching() throws Exception {
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        assertTrue(Harness.awaitConsole("启动[飞机任务]"));
        SettingsTest.tab("任务");
        SettingsTest.focus("任务");
        Harness.press(ButtonName.RIGHT);
        assertTrue(Harness.awaitConsole("停止[飞机任务]"));
        assertEquals("任务=飞机任务", SettingsTest.rows());
        assertSame(FlightTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=NPC任务 步骤=步骤1", SettingsTest.rows());
        assertSame(NpcTask.getInstance(), TaskManager.getInstance().getCurrentTask());
    }
}
