/*
 * A singleton task that re-runs the encounter handler after each parent step: start and resume
 * call it when the battle turn has not ended, and setMapName calls it while the task is running.
 */
package unnamed;

/**
 * 飞行任务
 * 
 */
public final class FlightTask extends AbstractTask implements PacketListener {
    /**
     * The single instance is created eagerly at class load and returned by getInstance.
     */
    private static FlightTask INSTANCE = new FlightTask();

    private FlightTask() {
        super();
    }

    public static FlightTask getInstance() {
        return FlightTask.INSTANCE;
    }

    public final void start() {
        // 调用父方法
        super.start();

        // 战斗回合未结束时执行
        if (!BattleController.getInstance().isTurnEnded()) {
            onEncounter();
        }
    }

    public final void resume() {
        super.resume();

        // 战斗回合未结束时执行
        if (!BattleController.getInstance().isTurnEnded()) {
            onEncounter();
        }
    }

    public final void setMapName(String mapName, String displayName) {
        // 调用父方法
        super.setMapName(mapName, displayName);

        // 任务运行中则执行
        if (isRunning()) {
            onEncounter();
        }
    }

    public final String toString() {
        return "飞机任务";
    }
}
