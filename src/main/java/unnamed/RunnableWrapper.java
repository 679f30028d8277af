/*
 * Runs one piece of work, either a Runnable or a screen change, catches any RuntimeException it
 * throws and then marks itself done. For queued work, the flag is set and all waiters are woken
 * while holding DisplayManager.lock; type 1 work only sets the flag.
 */
package unnamed;

/**
 * Work item of DisplayManager. Type 0 (callSerially): runs on the dispatch thread, then is marked
 * done and the waiting caller woken. Type 1 (callAndWait): runs on a thread of its own and keeps
 * the error it threw for the caller. A (Drawable, Transition) wrapper is a change of screen
 * deferred to the dispatch thread.
 */
final class RunnableWrapper implements Runnable {

    private final Runnable runnable;

    private final int type;

    private final Drawable screen;

    /**
     * Set at the end of run, whether or not the work threw.
     */
    private boolean done;

    /**
     * Null unless the work threw a RuntimeException.
     */
    private RuntimeException error;

    RunnableWrapper(Runnable runnable, int type) {
        this.runnable = runnable;
        this.type = type;
        this.screen = null;
    }

    /**
     * The transition is always null in this code: setCurrent takes the screens' own transitions.
     */
    RunnableWrapper(Drawable screen, Transition transition) {
        this.runnable = null;
        this.type = 0;
        this.screen = screen;
    }

    public void run() {
        try {
            // A screen wrapper has no runnable, so the screen change is the only work it does.
            if (this.screen != null) {
                DisplayManager.getInstance().setCurrent(this.screen);
            } else {
                this.runnable.run();
            }
        } catch (RuntimeException e) {
            this.error = e;
            if (this.type != 1) {
                // Nobody collects the error of queued work; it must not stop the rest of the queue.
                e.printStackTrace();
            }
        }
        if (this.type == 1) {
            this.done = true;
        } else {
            // Setting done and notifying under the same lock means a waiter that checks isDone
            // under that lock before waiting never misses the wakeup.
            synchronized (DisplayManager.lock) {
                this.done = true;
                DisplayManager.lock.notifyAll();
            }
        }
    }

    RuntimeException getError() {
        return this.error;
    }

    boolean isDone() {
        return this.done;
    }
}
