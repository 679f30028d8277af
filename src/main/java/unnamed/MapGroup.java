/*
 * Holds a map group's id, a hint that starts null and a Vector of entries filled by other code.
 */
package unnamed;

import java.util.Vector;

final class MapGroup {
    String id = null;
    String hint = null;
    Vector entries = new Vector();

    /**
     * Only the id is kept. owner and name are not stored.
     */
    MapGroup(RouteTask owner, String id, String name) {
        this.id = id;
    }
}
