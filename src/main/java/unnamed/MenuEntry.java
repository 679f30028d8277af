package unnamed;

import java.util.Vector;

final class MenuEntry {
    String title = null;
    String hint = null;
    Vector entries = new Vector();

    /**
     * Only the title line is kept. map and type are not stored.
     */
    MenuEntry(RouteTask map, String titleLine, String type) {
        this.title = titleLine;
    }
}
