package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitInOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under J16 and J17: the ring step per location, the torch routes from /fire.xml. */
public class TaskRulesTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    /** label, hub, area, sky N, door hub→area, door area→hub, quest keyword; chooser order. */
    static final String[][] RINGS = {
        {"红1(40)", "红色水晶", "红晶区一", "100", "5001", "6001", "河蟹的诱惑"},
        {"橙1(48)", "橙色水晶", "橙晶区一", "200", "5001", "6001", "燃血的大地"},
        {"黄1(56)", "黄色水晶", "黄晶区一", "300", "5001", "6001", "圣光闪耀"},
        {"绿1(64)", "绿色水晶", "绿晶区一", "400", "12001", "8001", "世界之树"},
        {"青1(72)", "青色水晶", "青晶区一", "500", "6002", "5002", "幽雅之风"},
        {"蓝1(80)", "蓝色水晶", "蓝晶区一", "600", "5001", "6001", "蓝色任务"},
        {"紫1(88)", "紫色水晶", "紫晶区一", "700", "6001", "5001", "最深重的堕落"},
    };

    @Test
    public void ringStepDependsOnLocationAndQuestState() throws Exception {
        Vector tasks = RingTask.getTasks();
        assertEquals(RINGS.length, tasks.size());
        RingTask ring = RingTask.getInstance();
        int from = Harness.server.received().size();
        List<String> expected = new ArrayList<String>();
        ring.stopped = false; // running, but not the current task: the replies do not drive it
        try {
            for (int i = 0; i < RINGS.length; i++) {
                String[] r = RINGS[i];
                RingTask sub = (RingTask) tasks.elementAt(i);
                assertEquals(r[0], sub.toString());
                sub.setMapName(null, r[1]);
                sub.npcName = null;
                sub.questComplete = true;
                sub.restartTask();
                assertTrue(r[0], Harness.awaitConsole("找不到任务[" + r[6] + "]"));
                sub.npcName = "n" + i;
                sub.restartTask();
                sub.questComplete = false;
                sub.restartTask();
                sub.setMapName(null, r[2] + "x");
                sub.questComplete = true;
                sub.restartTask();
                sub.setMapName(null, "风车镇");
                sub.restartTask();
                expected.add("npc 1000 n" + i);
                expected.add("1");
                expected.add("t l " + r[4]);
                expected.add("t l " + r[5]);
                expected.add("map move sky " + r[3]);
            }
            RingTask red = (RingTask) tasks.elementAt(0);
            red.setMapName(null, "红晶区一");
            red.questComplete = false;
            red.restartTask(); // collecting: fight
            expected.add("kill");
            awaitInOrder(from, expected.toArray(new String[0]));
            assertEquals(expected, Harness.server.received().subList(from, from + expected.size()));
        } finally {
            ring.stopped = true;
        }
    }

    /** What a load of /fire.xml queues after sending the first step, in the mode set. */
    static List<String> route(FireTask fire, String start) {
        fire.startGroup = start;
        int from = Harness.server.received().size();
        new MapLoader(fire).run();
        awaitInOrder(from, "map move " + start + " 1"); // the first step is sent
        List<String> steps = new ArrayList<String>();
        for (Object step : RouteTask.getPending(fire)) {
            steps.add(step.toString());
        }
        fire.onDestroy();
        return steps;
    }

    @Test
    public void torchRouteCoversTheChosenGroupOrAllFromIt() throws Exception {
        FireTask fire = FireTask.getInstance();
        // 选择: the chosen group only: its entry map, the door out and the door back.
        fire.mode = 1;
        assertEquals("[t l 3001, t l 3002]", route(fire, "jzz").toString());
        assertTrue(Harness.awaitConsole("地图加载完成")); // 54 groups read
        // 全图 from the 17th start place: it and the 37 groups after it, three steps each.
        fire.mode = 0;
        List<String> all = route(fire, "migong");
        assertEquals(38 * 3 - 1, all.size());
        assertEquals("t l 17001", all.get(0));
        assertEquals("map move p18 1", all.get(2));
        assertEquals("t l 54002", all.get(all.size() - 1));
        // The mode stays as chosen for the next run.
        assertEquals(all, route(fire, "migong"));
    }
}
