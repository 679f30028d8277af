package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitCount;
import static unnamed.TaskControlTest.awaitInOrder;
import static unnamed.TaskControlTest.awaitStatus;
import static unnamed.TaskControlTest.count;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

/**
 * J14 NPC任务 (NpcTask): talks to NPC 1003 with the chosen step, answers its menu with "2",
 * fights and talks again after the fight.
 */
public class TaskNpcTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    @Test
    public void goesRoundTalkMenuFightWithTheChosenStep() throws Exception {
        TaskControlTest.chooseTask(1);
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 步骤 → 步骤2
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[NPC任务]");
        awaitCount("2", 1);
        // A menu during the fight is not the NPC's: it gets no "2".
        Harness.server.say("<menu>辅助物品|海贼火炬(3次)");
        awaitInOrder(0, "npc 1003 q2", "2", "eft", "npc 1003 q2", "2", "eft", "npc 1003 q2");
        Harness.keys("1");
        awaitStatus("停止[NPC任务]");
        Harness.sleep(3000); // a fight still going ends without a new talk
        int talks = count("npc 1003 q2");
        Harness.sleep(3000);
        assertEquals(talks, count("npc 1003 q2"));
        List<String> got = Harness.server.received();
        for (int i = 0, twos = 0; i < got.size(); i++) {
            twos = got.get(i).startsWith("npc 1003") ? 0 : twos + ("2".equals(got.get(i)) ? 1 : 0);
            assertTrue("one \"2\" a talk: " + got, twos <= 1);
        }

        Harness.keys("0");
        Harness.press(ButtonName.LEFT); // 步骤 → 步骤1
        Harness.press(ButtonName.SOFT1);
        int from = got.size();
        Harness.keys("1");
        awaitStatus("启动[NPC任务]");
        awaitInOrder(from, "npc 1003 q1", "2", "eft", "npc 1003 q1");
    }
}
