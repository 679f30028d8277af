package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitCount;
import static unnamed.TaskControlTest.awaitStatus;
import static unnamed.TaskControlTest.count;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** J13 飞机任务: kill, fight, kill again no sooner than killcycle (4 s) after the last battle start. */
public class TaskFlightTest {
    @BeforeClass
    public static void launch() throws Exception {
        GameServer server = new GameServer(0, "wrong", false);
        server.killcycle = 4;
        Harness.start(server, "");
        Harness.login();
    }

    @Test
    public void killsAgainAfterEachFightKeepingKillcycle() throws Exception {
        Harness.keys("1");
        awaitStatus("启动[飞机任务]");
        awaitCount("kill", 1);
        long first = System.currentTimeMillis();
        assertTrue(Harness.awaitConsole("人120经验，副60经验"));
        awaitCount("kill", 2);
        long gap = System.currentTimeMillis() - first;
        assertTrue("kill after " + gap + " ms", gap >= 3900);

        // A killcycle pushed while running: ResumeTask resumes the task 4 s later, which fights on.
        Harness.server.say("<r>killcycle 4");
        awaitStatus("恢复[飞机任务]");
        awaitCount("kill", 3);
        Harness.keys("1");
        awaitStatus("停止[飞机任务]");
        int kills = count("kill");
        Harness.sleep(5000);
        assertTrue(Harness.server.received().toString(), count("kill") == kills);
    }
}
