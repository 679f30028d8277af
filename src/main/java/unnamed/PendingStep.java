/*
 * Plain holder that pairs a route step's target path with the command that takes it there.
 */
package unnamed;

/**
 * 待走的路线步骤：one queued step of a RouteTask route. path names the map the step leads to
 * (group id and map id, as passed to reachMap); command is the text sent to get there.
 */
final class PendingStep {

    String path = null;
    String command = null;

    PendingStep(RouteTask loader, String path, String command) {
        this.path = path;
        this.command = command;
    }

    /**
     * Printing a step gives its command text.
     */
    public final String toString() {
        return command;
    }
}
