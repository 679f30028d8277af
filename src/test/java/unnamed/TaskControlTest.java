package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import cn.jalvotia.robber.Robber;

/** J10 启动/停止, J11 暂停/恢复 (menu 任务 and keys 1, 3), the task chooser, logout and reconnect. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskControlTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    // ---- helpers shared by the Task*Test classes ----

    /** First opening of 配置 (key 0): tab 任务, chooser focused, then n steps right (task n). */
    static void chooseTask(int n) {
        Harness.keys("0");
        Harness.press(ButtonName.RIGHT);
        Harness.press(ButtonName.RIGHT);
        Harness.press(ButtonName.DOWN);
        right(n);
    }

    static void right(int n) {
        for (int i = 0; i < n; i++) {
            Harness.press(ButtonName.RIGHT);
        }
    }

    /** The newest 启动/停止/暂停/恢复 line of the console. */
    static String status() throws Exception {
        String[] lines = Harness.console().split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].matches("(启动|停止|暂停|恢复)\\[.*")) {
                return lines[i];
            }
        }
        return "";
    }

    static void awaitStatus(String expected) throws Exception {
        for (int i = 0; i < 200 && !expected.equals(status()); i++) {
            Harness.sleep(50);
        }
        assertEquals(Harness.console(), expected, status());
    }

    static int count(String line) {
        int n = 0;
        for (String l : Harness.server.received()) {
            n += l.equals(line) ? 1 : 0;
        }
        return n;
    }

    /** Waits until the stand-in has received line at least n times. */
    static void awaitCount(String line, int n) {
        for (int i = 0; i < 300 && count(line) < n; i++) {
            Harness.sleep(50);
        }
        assertTrue(line + " x" + n + " in " + Harness.server.received(), count(line) >= n);
    }

    /** Waits until the lines received from index from on hold expected in this order. */
    static void awaitInOrder(int from, String... expected) {
        boolean found = false;
        for (int i = 0; i < 600 && !found; i++) {
            List<String> got = Harness.server.received();
            int k = 0;
            for (int j = from; j < got.size() && k < expected.length; j++) {
                k += got.get(j).equals(expected[k]) ? 1 : 0;
            }
            found = k == expected.length;
            if (!found) {
                Harness.sleep(50);
            }
        }
        assertTrue(java.util.Arrays.toString(expected) + " in " + Harness.server.received(), found);
    }

    static void awaitLogin() {
        for (int i = 0; i < 200 && Robber.loginState != 1; i++) {
            Harness.sleep(50);
        }
        assertEquals(1, Robber.loginState);
    }

    /** 菜单 → 1 任务 → item (1 启动, 2 停止, 3 恢复, 4 暂停). */
    static void menu(String item) {
        Harness.press(ButtonName.SOFT2);
        Harness.keys("1" + item);
    }

    // ---- tests ----

    @Test
    public void a_togglesFromMenuAndKeys() throws Exception {
        Harness.keys("1");
        assertTrue(Harness.awaitConsole("登录以后才能启动任务"));
        Harness.login();
        int kills = count("kill");
        menu("1");
        awaitStatus("启动[飞机任务]");
        awaitCount("kill", kills + 1);
        menu("4");
        awaitStatus("暂停[飞机任务]");
        menu("3");
        awaitStatus("恢复[飞机任务]");
        Harness.keys("3");
        awaitStatus("暂停[飞机任务]");
        Harness.keys("3");
        awaitStatus("恢复[飞机任务]");
        menu("2");
        awaitStatus("停止[飞机任务]");
        Harness.keys("1");
        awaitStatus("启动[飞机任务]");
        Harness.keys("1");
        awaitStatus("停止[飞机任务]");
    }

    /** switchTask: a running task is stopped and the choice reverts; a second choice switches. */
    @Test
    public void b_choosingAnotherTaskStopsTheRunningOneFirst() throws Exception {
        Harness.keys("1");
        awaitStatus("启动[飞机任务]");
        chooseTask(1);
        awaitStatus("停止[飞机任务]");
        assertSame(FlightTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        assertEquals(0, ((ChoiceBox) Harness.screen().getFocused()).getSelectedIndex());
        right(1);
        assertSame(NpcTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        Harness.press(ButtonName.LEFT);
        assertSame(FlightTask.getInstance(), TaskManager.getInstance().getCurrentTask());
        Harness.press(ButtonName.SOFT1);
        assertTrue(Harness.screen() instanceof BotController);
    }

    /** A logout mid-battle stops the task; a drop pauses it and the next login resumes it. */
    @Test
    public void c_logoutStopsAndReconnectResumes() throws Exception {
        awaitLogin();
        int kills = count("kill");
        Harness.keys("1");
        awaitStatus("启动[飞机任务]");
        awaitCount("kill", kills + 1);
        Harness.sleep(300); // the battle has started
        Harness.keys("5");
        assertTrue(Harness.awaitConsole("注销成功"));
        assertEquals("停止[飞机任务]", status());
        int logins = count("sel 1");
        Harness.keys("5");
        awaitCount("sel 1", logins + 1);
        awaitLogin();
        kills = count("kill");
        Harness.keys("1");
        awaitStatus("启动[飞机任务]");
        awaitCount("kill", kills + 1);

        Harness.sleep(300);
        Harness.server.drop();
        awaitStatus("暂停[飞机任务]");
        Harness.keys("3");
        assertTrue(Harness.awaitConsole("登录以后才能恢复任务"));
        kills = count("kill");
        Harness.keys("5");
        awaitStatus("恢复[飞机任务]");
        awaitCount("kill", kills + 1);
        Harness.keys("3");
        awaitStatus("暂停[飞机任务]");
        Harness.keys("1");
        awaitStatus("停止[飞机任务]");
    }
}
