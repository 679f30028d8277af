/*
 * Plans and walks a route through every map of a group. buildRoute resolves each edge to the entry
 * it leads to and picks a start map. expandNode then queues a PendingStep for each edge of a
 * depth-first walk, including the edges back to parents. finishStep takes the head of the queue
 * and sends its command, while setMapName uses the finishing flag to first reach the current
 * step's map and then move to the next queued step. startLoading either plans a new route on a
 * MapLoader thread or resends the current step.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

/**
 * Turns a map group into a queue of pending steps and sends them one at a time. finishStep sends
 * the head of the queue. setMapName uses the finishing flag to switch between loading
 * currentItem's path and taking the next step.
 */
public abstract class RouteTask extends AbstractTask implements PacketListener {

    /**
     * Static, so one count is shared by all route tasks.
     */
    protected static int groupCount = 0;

    protected String startGroup = "fcz";
    /**
     * Queued steps in send order; index 0 is always the next one taken.
     */
    private Vector pending = new Vector();
    protected int mode = 0;
    /**
     * Parents of the node expandNode is working on; it matters only while a route is built.
     */
    private Stack pathStack = new Stack();
    /**
     * Cleared at the end of each buildRoute, so only the first route may leave out the step to its
     * start map.
     */
    private boolean firstRun = true;
    /**
     * While set, setMapName advances currentItem instead of reaching its map; finishStep clears
     * it.
     */
    private boolean finishing = false;
    /**
     * The step most recently taken from the queue: startLoading resends its command and setMapName
     * reaches its path.
     */
    private PendingStep currentItem = null;

    public final void onDestroy() {
        super.onDestroy();
        currentItem = null;
        finishing = false;
        // Empties the queue so a later finishStep or setMapName has nothing left to send.
        pending.removeAllElements();
        System.gc();
    }

    /**
     * Does nothing beyond logging when the task is not running. With an empty queue a fresh route
     * is planned on a new thread; otherwise the current step is resent. A non-empty queue with no
     * current step is left alone.
     */
    protected final void startLoading() {
        Log.debug("do work");
        if(!isRunning()) {
            Log.debug("can't continue");
        } else {
            Log.debug("continue");
            // A new MapLoader thread starts only when the queue is empty, so a route still in
            // progress is not rebuilt over.
            if(pending.isEmpty()) {
                Log.debug("load map");
                (new Thread(new MapLoader(this))).start();
            } else if(currentItem != null) {
                // A route left by a pause or a stop goes on from its current step.
                robber.getClient().sendText(currentItem.command);
            }
        }
    }

    /**
     * Runs in three stages: link each edge to its target entry, pick the start entry, then queue
     * the step to it followed by the whole walk. Example: with entries of moveIds 1 and 2 and hint
     * "2", node is entry 2; on a first run with mapName equal to its extra, no step is queued for
     * it and the walk starts there.
     */
    protected final void buildRoute(MapGroup item) {
        int i;
        // Resolves each edge's targetId into the entry with that moveId. An id of -1 is skipped,
        // and an id that matches no entry leaves target null.
        for(i = 0; i < item.entries.size(); i++) {
            MapMoveInfo source = (MapMoveInfo) item.entries.elementAt(i);
            for(int j = 0; j < source.items.size(); j++) {
                MapEdge edge = (MapEdge) source.items.elementAt(j);
                if(edge.targetId != -1) {
                    int id = edge.targetId;
                    int k = 0;
                    do {
                        MapMoveInfo moveInfo = null;
                        if(k < item.entries.size()) {
                            moveInfo = (MapMoveInfo) item.entries.elementAt(k);
                            // The first entry with a matching moveId wins when ids repeat.
                            if(moveInfo.moveId != id) {
                                k++;
                                continue;
                            }
                        }
                        edge.target = moveInfo;
                        break;
                    } while(true);
                }
            }
        }

        String s = item.hint;
        Vector vector = item.entries;
        boolean flag = false;
        if(!vector.isEmpty()) {
            for(i = 0; i < vector.size(); i++)
                if(!((MapMoveInfo) vector.elementAt(i)).items.isEmpty()) {
                    flag = true;
                    break;
                }
        }
        // Without a hint and without any edges there is nothing to route.
        if(!flag && s == null)
            return;
        MapMoveInfo node = null;
        int index;
        if(s != null) {
            // The hint must be a moveId written as decimal text, or parseInt throws
            // NumberFormatException.
            i = Integer.parseInt(s);
            index = 0;
            do {
                if(index >= vector.size())
                    break;
                if(i == ((MapMoveInfo) vector.elementAt(index)).moveId) {
                    node = (MapMoveInfo) vector.elementAt(index);
                    break;
                }
                index++;
            } while(true);
            // A hint naming no entry builds no route.
            if(node == null)
                return;
        } else
        if(!vector.isEmpty()) {
            // Without a hint, start from the first entry that has edges. One exists, because flag
            // was true.
            index = 0;
            do {
                if(index >= vector.size())
                    break;
                if(!((MapMoveInfo) vector.elementAt(index)).items.isEmpty()) {
                    node = (MapMoveInfo) vector.elementAt(index);
                    break;
                }
                index++;
            } while(true);
        }
        // A step to the start node is queued unless this is the first run and mapName is null or
        // already equals node.extra.
        if(mapName != null && !mapName.equals(node.extra) || !firstRun) {
            // The path is name followed by moveId in decimal, e.g. name "m" and moveId 12 give
            // "m12", the form reachMap receives.
            PendingStep step = new PendingStep(this, node.name + node.moveId, node.toString());
            pending.addElement(step);
        }
        expandNode(node);
        firstRun = false;
    }

    /**
     * Depth-first walk that queues a step per edge. pathStack holds the parents, and the edge back
     * to the current parent is queued last. Example: A links to B and B links back to A.
     * expandNode(A) queues B, then A, and leaves the stack empty. A door that leads to no map of
     * the group, or to a map already reached other than by the way back to the parent, is no step.
     */
    private void expandNode(MapMoveInfo moveInfo) {
        MapEdge lastEntry = null;
        moveInfo.visited = true;
        // Edges are taken in list order, so the queue follows each entry's edge order, depth
        // first.
        for(int i = 0; i < moveInfo.items.size(); i++) {
            MapEdge edge = (MapEdge) moveInfo.items.elementAt(i);
            if(edge.target == null || edge.target.visited && (pathStack.isEmpty() || edge.target != pathStack.peek()))
                continue;
            // An edge back to the current parent is held back, and only the last such edge is
            // kept. Every other edge queues a step, pushes this node and recurses.
            if(pathStack.isEmpty()) {
                PendingStep pendingStep = new PendingStep(this, edge.target.name + edge.target.moveId, edge.toString());
                pending.addElement(pendingStep);
                pathStack.push(moveInfo);
                expandNode(edge.target);
            } else if(edge.target == pathStack.peek())
                lastEntry = edge;
            else {
                PendingStep entry = new PendingStep(this, edge.target.name + edge.target.moveId, edge.toString());
                pending.addElement(entry);
                pathStack.push(moveInfo);
                expandNode(edge.target);
            }
        }

        if(lastEntry != null) {
            PendingStep step = new PendingStep(this, lastEntry.target.name + lastEntry.target.moveId, lastEntry.toString());
            pending.addElement(step);
            // Pops only when a return edge was queued.
            pathStack.pop();
        }
    }

    /**
     * Alternates on finishing. When the flag is clear and a current step exists, the flag is set
     * and reachMap gets that step's path. While the flag is set, each call moves the queue head
     * into currentItem without sending it, and an empty queue leaves currentItem as it was.
     */
    public final void setMapName(String mapName, String buffer) {
        super.setMapName(mapName, buffer);
        // With the queue used up there is no step left to take.
        if(finishing) {
            if(!pending.isEmpty()) {
                currentItem = (PendingStep) pending.firstElement();
                pending.removeElementAt(0);
            }
        } else {
            // Arms the next call to take a queued step only when a current step exists.
            finishing = currentItem != null;
            if(pending != null && currentItem != null)
                reachMap(currentItem.path);
        }
    }

    protected abstract String getMapFile();

    /**
     * Receives a step's path: the target entry's name followed by its moveId.
     */
    protected abstract void reachMap(String path);

    /**
     * Takes one step: it clears finishing, pops the queue head into currentItem and sends its
     * command. On an empty queue currentItem becomes null, so setMapName has nothing to reach
     * until a new step is taken.
     */
    protected final void finishStep() {
        PendingStep entry = null;
        Log.debug("do finish");
        finishing = false;
        // When not running, the queue stays as it is.
        if(!isRunning())
            return;
        if(!pending.isEmpty()) {
            entry = (PendingStep) pending.firstElement();
            pending.removeElementAt(0);
        }
        currentItem = entry;
        if(entry != null) {
            Log.debug(entry.command);
            robber.getClient().sendText(entry.command);
            return;
        }
        // Shown once the queue is exhausted.
        robber.showText("\u70B9\u706B\u5730\u56FE\u5FAA\u73AF\u5B8C\u6BD5");
        return;
    }

    /**
     * Package-level access to private state for other classes in this package.
     */
    static Vector getPending(RouteTask loader) {
        return loader.pending;
    }

    /**
     * The step set here is the one startLoading resends and setMapName reaches; finishing is left
     * unchanged.
     */
    static void setCurrentItem(RouteTask loader, PendingStep item) {
        loader.currentItem = item;
    }
}
