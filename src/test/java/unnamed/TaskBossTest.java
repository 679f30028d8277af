package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitCount;
import static unnamed.TaskControlTest.awaitInOrder;
import static unnamed.TaskControlTest.awaitStatus;
import static unnamed.TaskControlTest.count;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

/** J15 抢Boss: goes to the chosen spot, hits the boss the spot announces, fights it. */
public class TaskBossTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    @Test
    public void goesToChosenBossAndHitsOnlyHLines() throws Exception {
        TaskControlTest.chooseTask(2);
        Harness.press(ButtonName.DOWN);
        TaskControlTest.right(3); // 地点 → 尤金 (htdl 209)
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[抢Boss]");
        awaitInOrder(0, "map move htdl 209", "npc 209 h", "eft");
        assertTrue(Harness.awaitConsole("人120经验，副60经验"));

        // "h…" and "ih…" are hits; other texts are not.
        Harness.server.say("<r>npc 77:d某人\\n<r>npc 78:ih某怪");
        awaitCount("npc 78 h", 1);
        assertEquals(0, count("npc 77 h"));
        Harness.keys("1");
        awaitStatus("停止[抢Boss]");
    }
}
