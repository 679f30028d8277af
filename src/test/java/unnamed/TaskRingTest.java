package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitInOrder;
import static unnamed.TaskControlTest.awaitStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.impl.ButtonName;

import stubs.GameServer;

/** J16 天空跑环: hub → quest NPC → hunting area → fights until 任务条件已满足 → back → hand in. */
public class TaskRingTest {
    @BeforeClass
    public static void launch() throws Exception {
        GameServer server = new GameServer(0, "wrong", false);
        server.need = 1;
        Harness.start(server, "");
        Harness.login();
    }

    @Test
    public void runsOneRingOfTheChosenColour() throws Exception {
        TaskControlTest.chooseTask(3);
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 跑环 → 橙1(48)
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[天空跑环-橙1(48)]");
        awaitInOrder(0, "map move sky 200", "npc 1000 q200", "1", "t l 5001", "kill", "eft",
                "t l 6001", "npc 1000 q200", "1", "npc 1000 q200", "1");
        assertTrue(Harness.awaitConsole("任务条件已满足"));
        Harness.keys("1");
        awaitStatus("停止[天空跑环-橙1(48)]");
    }
}
