package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Config;

/**
 * The settings dialog (系统 → 配置, key 0) as a user works it: tabs, rows, choosers, 确定 (issue 5:
 * the dialog, J12, J19-J21). Also holds the key-driven helpers the other Settings*Test use.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    /** The dialog: opened from the menu and by key 0, four tabs with icons, keys between rows and tabs, 确定 goes back. */
    @Test
    public void a_dialogOpensMovesAndGoesBack() throws Exception {
        Harness.press(ButtonName.SOFT2);
        Harness.keys("41");
        Drawable dialog = Harness.screen();
        assertTrue(dialog instanceof SettingsPanel);
        assertEquals("确定", dialog.leftCommand.getText());
        TabbedPane pane = pane();
        assertEquals("[常规, 战斗, 任务, 网络]", Harness.field(TabbedPane.class, "titles").get(pane).toString());
        Vector icons = (Vector) Harness.field(TabbedPane.class, "icons").get(pane);
        for (int i = 0; i < 4; i++) {
            assertNotNull("icon " + i, icons.elementAt(i));
        }
        assertEquals("用户名=demo_account 密　码= 服务器=1服 频　道=1线 角　色=第1个 重　连=开", rows());
        assertSame(pane, dialog.getFocused());
        Harness.press(ButtonName.DOWN);
        assertSame(value("用户名"), dialog.getFocused());
        Harness.press(ButtonName.DOWN);
        assertSame(value("密　码"), dialog.getFocused());
        Harness.press(ButtonName.UP);
        Harness.press(ButtonName.UP);
        Harness.press(ButtonName.RIGHT);
        assertTrue(rows(), rows().startsWith("战斗模式="));
        Harness.press(ButtonName.LEFT);
        Harness.press(ButtonName.LEFT);
        assertTrue(rows(), rows().startsWith("连接="));
        Harness.press(ButtonName.SOFT1);
        Drawable back = Harness.screen();
        assertTrue(back instanceof BotController);
        assertEquals("登录", back.leftCommand.getText());
        Harness.keys("0");
        assertSame(dialog, Harness.screen());
        Harness.press(ButtonName.SOFT1);
    }

    /** J12: the 任务 chooser shows on the first build and switches TaskManager's task with the task's own rows. */
    @Test
    public void b_taskTabSwitchesTaskAndRows() throws Exception {
        tab("任务");
        assertEquals("任务=飞机任务", rows());
        focus("任务");
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=NPC任务 步骤=步骤1", rows());
        assertSame(NpcTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=抢Boss 地点=摩根大佐", rows());
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=天空跑环 跑环=红1(40)", rows());
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=火炬任务 模式=全图 初始=风车镇", rows());
        assertSame(FireTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        Harness.press(ButtonName.RIGHT);
        assertEquals("任务=飞机任务", rows());
        assertSame(FlightTask.getInstance(), TaskManager.getInstance().getCurrentTask());
    }

    /** J19, J20: the 战斗 rows reach BattleController and Config at once. */
    @Test
    public void c_fightTabReachesBattleController() throws Exception {
        tab("战斗");
        assertEquals("战斗模式=自动 银币补血=关闭 人物技能=普通攻击 副官技能=普通攻击 回合延迟=1500 战斗信息=关闭", rows());
        focus("战斗模式");
        Harness.press(ButtonName.RIGHT);
        assertFalse(BattleController.getInstance().isAutoMode());
        focus("银币补血");
        Harness.press(ButtonName.RIGHT);
        assertTrue(BattleController.getInstance().isKsbxEnabled());
        focus("副官技能");
        Harness.press(ButtonName.RIGHT);
        assertNull(BattleController.getInstance().getTargetPet());
        focus("战斗信息");
        Harness.press(ButtonName.RIGHT);
        assertTrue(Config.getInstance().isBattleInfoShown());
        assertEquals("战斗模式=手动 银币补血=开启 人物技能=普通攻击 副官技能=普通攻击 回合延迟=1500 战斗信息=显示", rows());
        focus("战斗模式");
        Harness.press(ButtonName.LEFT);
        assertTrue(BattleController.getInstance().isAutoMode());
    }

    /** J21: 连接 sets the mode and moves the 主机 chooser; 主机 and 超时 reach Config. Never logs in afterwards. */
    @Test
    public void d_networkTabSetsModeHostAndTimeout() throws Exception {
        tab("网络");
        assertEquals("连接=高速 主机=211.139.94.156 超时=20", rows());
        focus("连接");
        Harness.press(ButtonName.RIGHT);
        assertEquals(2, Config.getInstance().getMode());
        assertEquals("连接=代理 主机=211.139.91.67 超时=20", rows());
        assertEquals("211.139.91.67", Config.getInstance().getHost());
        Harness.press(ButtonName.RIGHT);
        assertEquals(1, Config.getInstance().getMode());
        assertEquals("211.139.94.156", Config.getInstance().getHost());
        focus("主机");
        Harness.press(ButtonName.RIGHT);
        assertEquals("211.139.94.157", Config.getInstance().getHost());
        focus("超时");
        Harness.press(ButtonName.RIGHT);
        assertEquals(5, Config.getInstance().getConnectTimeout());
        assertEquals("连接=高速 主机=211.139.94.157 超时=5", rows());
    }

    // ---- helpers, also used by the other Settings*Test ----

    /** The settings dialog, opened with key 0 when it is not shown. */
    static Drawable open() {
        if (!(Harness.screen() instanceof SettingsPanel)) {
            Harness.keys("0");
        }
        return Harness.screen();
    }

    static TabbedPane pane() {
        return (TabbedPane) Harness.screen().getComponent(0);
    }

    /** Moves the focus up to the tab strip, then LEFT/RIGHT to the tab called title. */
    static void tab(String title) throws Exception {
        Drawable dialog = open();
        TabbedPane pane = pane();
        for (int i = 0; i < 12 && dialog.getFocused() != pane; i++) {
            Harness.press(ButtonName.UP);
        }
        Vector titles = (Vector) Harness.field(TabbedPane.class, "titles").get(pane);
        for (int i = 0; i < 4 && !titles.elementAt(selected(pane)).equals(title); i++) {
            Harness.press(ButtonName.RIGHT);
        }
        assertEquals(title, titles.elementAt(selected(pane)));
    }

    private static int selected(TabbedPane pane) throws Exception {
        return ((Integer) Harness.field(TabbedPane.class, "selected").get(pane)).intValue();
    }

    /** Moves the focus with UP/DOWN to the control of the row labelled label in the shown tab. */
    static void focus(String label) throws Exception {
        Component target = value(label);
        Drawable dialog = Harness.screen();
        for (int i = 0; i < 12 && dialog.getFocused() != target; i++) {
            Harness.press(dialog.indexOfFocusable(dialog.getFocused())
                    < dialog.indexOfFocusable(target) ? ButtonName.DOWN : ButtonName.UP);
        }
        assertSame(target, dialog.getFocused());
    }

    /** The control of the row labelled label in the shown tab. */
    static Component value(String label) {
        Container content = (Container) pane().getComponent(0);
        for (int i = 0; i < content.getComponentCount(); i++) {
            Container row = (Container) content.getComponent(i);
            if (((TextItem) row.getComponent(0)).getText().equals(label)) {
                return row.getComponent(1);
            }
        }
        throw new AssertionError("no row " + label + " in " + rows(content));
    }

    /** The shown tab's rows as "label=value label=value". */
    static String rows() {
        return rows((Container) pane().getComponent(0));
    }

    static String rows(Container content) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < content.getComponentCount(); i++) {
            Container row = (Container) content.getComponent(i);
            out.append(i == 0 ? "" : " ").append(((TextItem) row.getComponent(0)).getText()).append('=');
            Component control = row.getComponent(1);
            if (control instanceof TextInput) {
                out.append(((TextInput) control).getText());
            } else {
                ChoiceBox box = (ChoiceBox) control;
                try {
                    out.append(((ItemList) Harness.field(ChoiceBox.class, "model").get(box)).getItem(box.getSelectedIndex()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return out.toString();
    }
}
