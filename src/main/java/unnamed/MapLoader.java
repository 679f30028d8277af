/*
 * Loads map data on a background run. It parses the owner's UTF-8 XML map file into groups, maps
 * and doors and hands finished groups to the owner's route builder. Start tag names are pushed on
 * a stack so that each end tag knows which element closed. While their children are read, the open
 * group and map are held in grp and mv. After a load with the expected group count, it takes the
 * first pending step from the owner and sends that step's command through the client.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Stack;

final class MapLoader implements Runnable {

    private RouteTask owner;

    MapLoader(RouteTask owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.robber.showText("加载地图中。。。");

        int groups = 0;
        // The mode is read once, so the owner's mode keeps the user's choice for later loads.
        int mode = owner.mode;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(owner.getClass().getResourceAsStream(owner.getMapFile()), "UTF-8");
            XmlReader t = new XmlReader(reader);
            int g;
            Stack tags = new Stack();
            MapGroup grp = null;
            MapMoveInfo mv = null;
            // A map must sit inside a group and a door inside a map, because they read grp and mv.
            while ((g = t.next()) != XmlReader.END_DOCUMENT) {
                switch (g) {
                    case XmlReader.START_TAG: {
                        String v = t.getName();
                        tags.push(v);
                        if ("group".equals(v)) {
                            grp = new MapGroup(owner,
                                    t.getAttribute("id"),
                                    t.getAttribute("name"));
                            grp.hint = t.getAttribute("entry");
                        } else if ("map".equals(v)) {
                            mv = new MapMoveInfo(owner,
                                    grp.id,
                                    Integer.parseInt(t.getAttribute("id")), t.getAttribute("name"));
                        } else if ("door".equals(v)) {
                            // An id, code or next attribute that is not numeric throws
                            // NumberFormatException, which is not caught here.
                            int code = Integer.parseInt(t.getAttribute("code"));
                            int next = Integer.parseInt(t.getAttribute("next"));
                            MapEdge path = new MapEdge(owner, code, next);
                            mv.items.addElement(path);
                        }
                        break;
                    }
                    case XmlReader.END_TAG: {
                        String n = tags.pop().toString();
                        if ("group".equals(n)) {
                            // Counts closed groups; the total must equal RouteTask.groupCount or
                            // the load is reported as bad.
                            ++groups;
                            // Mode 0 builds the group with the id startGroup and then switches to
                            // -1, so every later group is built too. 1 builds only matching
                            // groups, and any other value builds every group.
                            if (mode == 0) {
                                if (owner.startGroup.equals(grp.id)) {
                                    owner.buildRoute(grp);
                                    mode = -1;
                                }
                            } else if (mode == 1) {
                                if (owner.startGroup.equals(grp.id)) {
                                    owner.buildRoute(grp);
                                }
                            } else {
                                owner.buildRoute(grp);
                                grp = null;
                            }
                        } else if ("map".equals(n)) {
                            // A map joins its group only at its end tag, after all its doors have
                            // been added.
                            grp.entries.addElement(mv);
                        }
                        break;
                    }
                }
            }
        } catch (IOException ex) {
            // An IOException is only printed; the group count check below then decides whether the
            // load is accepted.
            ex.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e1) {
            }
        }

        Log.debug("gc: " + groups);

        if (groups != RouteTask.groupCount) {
            owner.robber.showText("地图数据不正确！");
            return;
        }

        owner.robber.showText("地图加载完成");

        System.gc();

        Log.debug(new StringBuffer("地图：").append(RouteTask.getPending(owner)).toString());

        PendingStep next = null;
        // The first pending step is removed and becomes the current item; with none left the
        // current item is set to null and nothing is sent.
        if (!RouteTask.getPending(owner).isEmpty()) {
            next = (PendingStep) RouteTask.getPending(owner).firstElement();
            RouteTask.getPending(owner).removeElementAt(0);
        }
        RouteTask.setCurrentItem(owner, next);

        if (next != null) {
            owner.robber.getClient().sendText(next.command);
        }
    }
}
