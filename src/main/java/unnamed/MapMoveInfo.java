/*
 * Holds one map move: its name, move id, extra text, an item list and a visited flag.
 */
package unnamed;

import java.util.Vector;

final class MapMoveInfo {

    String name = null;
    int moveId = -1;
    String extra = null;
    Vector items = new Vector();
    /** Set once the walk of RouteTask.expandNode has reached this map. */
    boolean visited = false;

    public MapMoveInfo(RouteTask owner, String name, int moveId, String extra) {
        this.name = name;
        this.moveId = moveId;
        this.extra = extra;
    }

    public final String toString() {
        // Produces text such as "map move X 3"; extra and items are left out.
        return new StringBuffer().append("map move ").append(name).append(" ").append(moveId).toString();
    }

}
