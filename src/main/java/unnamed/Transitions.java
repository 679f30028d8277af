/*
 * Holds only static members: the private constructor prevents instances, and createDefault returns
 * a new transition on each call.
 */
package unnamed;

/**
 * Factory of the transitions DisplayManager uses.
 */
final class Transitions {

    private Transitions() {
    }

    /**
     * The transition used to queue a change behind running ones: an immediate one.
     */
    static Transition createDefault() {
        return new Transition();
    }
}
