package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TaskControlTest.awaitInOrder;
import static unnamed.TaskControlTest.awaitStatus;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

import stubs.GameServer;

/** J17 火炬任务, mode 选择 from 橘子岛: walks its route, lights, refuels, ends the loop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskFireTest {
    @BeforeClass
    public static void launch() throws Exception {
        GameServer server = new GameServer(0, "wrong", false);
        server.fuel = 1;
        Harness.start(server, "");
        Harness.login();
    }

    static int ends() throws Exception {
        return Harness.console().split("点火地图循环完毕", -1).length - 1;
    }

    static void awaitEnds(int n) throws Exception {
        for (int i = 0; i < 300 && ends() < n; i++) {
            Harness.sleep(50);
        }
        assertEquals(Harness.console(), n, ends());
    }

    @Test
    public void lightsTheChosenGroupThenResumesAPausedRoute() throws Exception {
        TaskControlTest.chooseTask(4);
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 模式 → 选择
        Harness.press(ButtonName.DOWN);
        TaskControlTest.right(2); // 初始 → 橘子岛 (jzz)
        Harness.press(ButtonName.SOFT1);
        Harness.keys("1");
        awaitStatus("启动[火炬任务]");
        assertTrue(Harness.awaitConsole("地图加载完成"));
        awaitInOrder(0, "map move jzz 1", "m5 2", "1 0", "cnt", "t l 3001", "m5 2", "1 0", // no fuel
                "cnt", "m5 2", "1 1", "cnt", "m5 2", "1 0", "cnt", "t l 3002");
        awaitEnds(1);
        assertTrue(Harness.console().indexOf("燃料填充完毕") != -1);

        // Again, paused at once: 恢复 carries the route on from the step it was on.
        int from = Harness.server.received().size();
        Harness.keys("11");
        Harness.keys("3");
        awaitStatus("暂停[火炬任务]");
        awaitInOrder(from, "map move jzz 1");
        Harness.sleep(500); // its title is handled while paused
        Harness.keys("3");
        awaitStatus("恢复[火炬任务]");
        awaitInOrder(from, "map move jzz 1", "t l 3001", "t l 3002");
        awaitEnds(2);
    }

    /**
     * The route of a group whose maps form a ring, with a door to no map: each map once, no step
     * through that door. A title while the last step is lit, or after the task was destroyed,
     * takes no step.
     */
    @Test
    public void routeSkipsDoorsToNoMapAndMapsReached() throws Exception {
        Harness.keys("1");
        awaitStatus("停止[火炬任务]");
        FireTask task = FireTask.getInstance();
        MapGroup group = new MapGroup(task, "环", null);
        for (int id = 1; id <= 3; id++) {
            MapMoveInfo map = new MapMoveInfo(task, "cyc", id, "环" + id);
            map.items.addElement(new MapEdge(task, 7000 + id, id % 3 + 1));
            group.entries.addElement(map);
        }
        ((MapMoveInfo) group.entries.elementAt(0)).items.addElement(new MapEdge(task, 7009, 9));
        ((MapMoveInfo) group.entries.elementAt(0)).items.addElement(new MapEdge(task, 7010, -1));
        task.buildRoute(group);
        assertEquals("[map move cyc 1, t l 7001, t l 7002]", RouteTask.getPending(task).toString());
        RouteTask.getPending(task).removeAllElements();

        RouteTask.setCurrentItem(task, new PendingStep(task, "cyc3", "t l 7002"));
        task.setMapName("环2", "环3"); // lights the last step
        task.setMapName("环3", "环3");
        task.onDestroy();
        RouteTask.getPending(task).addElement(new PendingStep(task, "cyc1", "map move cyc 1"));
        task.setMapName("环3", "环1");
        assertEquals(1, RouteTask.getPending(task).size());
        RouteTask.getPending(task).removeAllElements();
    }
}
