package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.TaskControlTest.awaitCount;
import static unnamed.TaskControlTest.awaitInOrder;
import static unnamed.TaskControlTest.awaitStatus;
import static unnamed.TaskControlTest.count;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

/** J14 NPC任务 (Controller): talks to NPC 1003 with the chosen step and answers its menu with "2". */
public class TaskNpcTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    @Test
    public void talksWithChosenStepAndAnswersTheMenuOnce() throws Exception {
        TaskControlTest.chooseTask(1);
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 步骤 → 步骤2
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[NPC任务]");
        awaitCount("npc 1003 q2", 1);
        Harness.server.say("<menu>对话|领取|离开");
        awaitCount("2", 1);
        // Only the first menu after talking is answered (the announcement's "ok" marks the end).
        Harness.server.say("<menu>对话|领取|离开");
        Harness.server.say("<pmg(i)(c:[~ok]确定|)>公告：维护");
        awaitCount("ok", 1);
        Harness.sleep(1000); // a second "2" would come 100 ms after the menu, one writer pass later
        assertEquals(1, count("2"));
        Harness.keys("1");
        awaitStatus("停止[NPC任务]");

        Harness.keys("0");
        Harness.press(ButtonName.LEFT); // 步骤 → 步骤1
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[NPC任务]");
        awaitInOrder(0, "npc 1003 q2", "npc 1003 q1");
    }
}
