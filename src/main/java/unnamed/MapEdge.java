/*
 * Keeps the door code for building its move command, and the target id that route building later
 * turns into a MapMoveInfo.
 */
package unnamed;

/**
 * 地图间的门：a door read from {@code <door code=".." next=".."/>}. targetId is the id of the map it
 * leads to (-1 for none); RouteTask.buildRoute resolves it into target.
 */
final class MapEdge {

    private int code = 0;
    int targetId = -1;
    MapMoveInfo target = null;

    /**
     * loader is not stored.
     */
    MapEdge(RouteTask loader, int code, int next) {
        this.code = code;
        this.targetId = next;
    }

    /**
     * The command that goes through the door, for example "t l 5001".
     */
    public final String toString() {
        return new StringBuffer().append("t l ").append(code).toString();
    }
}
