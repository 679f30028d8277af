/*
 * Singleton that owns the display canvas, the canvas's dispatch thread and the screen currently
 * shown. Other threads hand work over by adding runnables to a pending queue under the shared
 * lock. flushQueue runs them and wakes the threads that wait. callAndWait does the reverse: it
 * runs work on a worker thread while the dispatch thread keeps processing canvas events.
 * setCurrent switches screens, either directly through showScreen or by appending transitions to a
 * history vector, of which only the head is started. initialize must run before setCurrent, which
 * throws otherwise.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class DisplayManager {

    private boolean busy;
    private static final DisplayManager instance = new DisplayManager();
    private DisplayCanvas canvas = new DisplayCanvas();
    /**
     * Runnables added by enqueue and run by flushQueue; adds and snapshots happen under lock.
     */
    private Vector pending = new Vector();
    private Thread dispatchThread;
    /**
     * Pending transitions in play order; only the head is started, and the newest entry's
     * destination is the screen that will end up shown.
     */
    private Vector history = new Vector();
    private Drawable currentScreen;
    private boolean started = false;
    /**
     * Shared monitor that guards pending and history and that callSerially and callAndWait wait
     * on.
     */
    public static final Object lock = new Object();
    private boolean lowMemory;

    private DisplayManager() {
    }

    final Vector getHistory() {
        return this.history;
    }

    /**
     * Can be called again to re-init the canvas, but the dispatch thread is created only on the
     * first call.
     */
    public static void initialize(Object context) {
        instance.canvas.init(context);
        int w = instance.canvas.displayWidth();
        int h = instance.canvas.displayHeight();
        int screenHeight = DisplayCanvas.screenHeight();
        // Low memory needs both a screen height above 65536 and w*h*30 above the runtime's total
        // memory; e.g. a 240x320 canvas gives 2,304,000 for that comparison.
        instance.lowMemory = (screenHeight > 256 * 256 && w * h * 30 > Runtime.getRuntime().totalMemory());
        if (instance.dispatchThread == null) {
            instance.canvas.hasPointerEvents();
            // The canvas is the Runnable this thread runs, and isEventThread compares the current
            // thread against it.
            instance.dispatchThread = new Thread(instance.canvas);
            instance.dispatchThread.start();
        }
    }

    public static DisplayManager getInstance() {
        return instance;
    }

    public final boolean isEventThread() {
        return dispatchThread == Thread.currentThread();
    }

    final void setCanvasFlags(int value) {
        DisplayCanvas.setFlags(value);
    }

    private void enqueue(Runnable r) {
        if (isEventThread()) {
            // Refused on the dispatch thread; work there is done directly, as setCurrent does.
            throw new IllegalStateException("Call serially must never be invoked from the EDT");
        }
        synchronized (lock) {
            pending.addElement(r);
            // The nested block on the same monitor is reentrant; the notifyAll wakes any thread
            // waiting on lock.
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public final void callSerially(Runnable r) {
        RunnableWrapper wrapper = new RunnableWrapper(r, 0);
        enqueue(wrapper);
        // Blocks the caller until the wrapper reports done; each notifyAll on lock, such as the
        // one at the end of flushQueue, makes it recheck, and interrupts are ignored.
        synchronized (lock) {
            while (!wrapper.isDone()) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    final void drainEvents() {
        // Returns only once the canvas reports idle, processing events as many times as that
        // takes.
        while (!this.canvas.isIdle()) {
            this.canvas.processEvents();
        }
    }

    final boolean isQueueEmpty() {
        // Reads the size without taking lock, so the answer can be out of date by the time it is
        // used.
        if (pending.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    final void flushQueue() {
        // The size check is outside the lock; a runnable added just after it waits for the next
        // call.
        if (pending.size() > 0) {
            // Snapshot and clear before running, so work that a runnable enqueues waits for the
            // next flush instead of this pass. Under the lock, so nothing enqueued in between is lost.
            Runnable[] copy;
            synchronized (lock) {
                copy = new Runnable[pending.size()];
                for (int iter = 0; iter < copy.length; iter++) {
                    copy[iter] = (Runnable) pending.elementAt(iter);
                }
                pending.removeAllElements();
            }
            for (int iter = 0; iter < copy.length; iter++) {
                copy[iter].run();
            }
            synchronized (lock) {
                // Wakes callSerially callers so they can see that their wrappers have finished.
                lock.notifyAll();
            }
        }
    }

    public final void callAndWait(Runnable r) {
        // On the dispatch thread, r runs on a new thread while this thread keeps processing canvas
        // events; on any other thread, r simply runs on the caller's thread.
        if (isEventThread()) {
            synchronized (lock) {
                RunnableWrapper wrapper = new RunnableWrapper(r, 1);
                Thread t = new Thread(wrapper);
                t.start();
                while (t.isAlive()) {
                    try {
                        if (this.canvas.isIdle()) {
                            // wait(50) releases lock so other threads can enqueue, and checks
                            // every 50 ms whether the worker has ended.
                            lock.wait(50);
                        } else {
                            this.canvas.processEvents();
                        }
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    }
                }
                // An error that the wrapper caught on the worker thread is rethrown here, on the
                // dispatch thread.
                if (wrapper.getError() != null) {
                    throw wrapper.getError();
                }
            }
        } else {
            r.run();
        }
    }

    final void setCurrent(Drawable newScreen) {
        if (this.dispatchThread == null) {
            throw new IllegalStateException("Initialize must be invoked before setCurrent!");
        }
        // Off the dispatch thread the switch is queued and this returns at once without waiting
        // for it.
        if (!isEventThread()) {
            enqueue(new RunnableWrapper(newScreen, null));
            return;
        }
        // The outgoing screen is hidden and deinitialized before the new one is initialized and
        // laid out.
        if (currentScreen != null) {
            currentScreen.onHide();
            if (currentScreen.isInitialized()) {
                currentScreen.deinitialize();
            }
        }
        if (!newScreen.isInitialized()) {
            newScreen.initialize();
        }
        newScreen.setDirty(true);
        newScreen.revalidate();
        synchronized (lock) {
            boolean pushed = false;
            // last is the screen that will be shown once queued transitions finish: the newest
            // history entry's destination if that entry is a transition, otherwise the current
            // screen.
            Drawable last = currentScreen;
            if (history != null && history.size() > 0) {
                Object existing = history.lastElement();
                if (existing instanceof Transition) {
                    last = ((Transition) existing).getDestination();
                }
            }
            // A showing overlay is closed first with its out transition back to the screen
            // beneath, which then counts as last; this push does not set pushed.
            if (last != null && (last instanceof OverlayScreen) && ((OverlayScreen) last).isShowing()) {
                Transition out = last.getOutTransition();
                if (out != null) {
                    pushTransition(out.copy(), last, ((OverlayScreen) last).getPreviousScreen());
                }
                last = ((OverlayScreen) last).getPreviousScreen();

            }
            if (newScreen != last) {
                // && binds tighter than ||, so this is entered when last has an out transition or
                // the new screen has an in transition.
                if (last != null && last.getOutTransition() != null || newScreen.getInTransition() != null) {
                    if (history == null) {
                        history = new Vector();
                    }
                    // The out transition of last plays unless the new screen is an overlay; copies
                    // keep each history entry's state separate.
                    if (last != null && !(newScreen instanceof OverlayScreen)) {
                        Transition out = last.getOutTransition();
                        if (last != null && out != null) {
                            pushTransition(out.copy(), last, newScreen);
                            pushed = true;
                        }
                    }
                    // The new screen's in transition plays only when last exists and is not an
                    // overlay.
                    if (last != null && !(last instanceof OverlayScreen)) {
                        Transition in = newScreen.getInTransition();
                        if (in != null) {
                            pushTransition(in.copy(), last, newScreen);
                            pushed = true;
                        }
                    }
                }
            }
            lock.notifyAll();
            // With nothing pushed, the screen is shown at once if history is empty; otherwise a
            // default transition is queued so the change waits behind the pending ones.
            if (!pushed) {
                if (history == null || history.size() == 0) {
                    showScreen(newScreen);
                } else {
                    pushTransition(Transitions.createDefault(), last, newScreen);
                }
            }
        }
    }

    /**
     * Only the first history entry is started here; later entries wait behind it.
     */
    private void pushTransition(Transition t, Drawable source, Drawable dest) {
        dest.setVisible(true);
        t.init(source, dest);
        history.addElement(t);
        if (history.size() == 1) {
            t.start();
        }
    }

    public final void showScreen(Drawable d) {
        if (currentScreen != null) {
            currentScreen.setVisible(false);
        }
        this.currentScreen = d;
        this.currentScreen.setVisible(true);
        canvas.updateSize();
        // The screen is fitted to the canvas after updateSize; e.g. a 176x208 screen on a 240x320
        // canvas gets the new size and is laid out again.
        if (this.currentScreen.getWidth() != canvas.displayWidth()
                || this.currentScreen.getHeight() != canvas.displayHeight()) {
            this.currentScreen.setSize(new Size(canvas.displayWidth(), canvas.displayHeight()));
            this.currentScreen.setDirty(true);
            this.currentScreen.revalidate();
        }
        setObserver(this.currentScreen);
    }

    final void handleInput(Component c, int constraints, int maxSize, String title) {
        // busy is true only while editText runs.
        this.busy = true;

        this.canvas.editText(c, constraints, maxSize, title);

        this.busy = false;
    }

    final Drawable getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Walks the whole history and keeps the last transition's destination; with no transition it
     * falls back to resolveScreen.
     */
    final Drawable getTopScreen() {
        Drawable top = null;
        if (history != null) {
            Enumeration e = history.elements();
            while (e.hasMoreElements()) {
                Object entry = e.nextElement();
                if (entry instanceof Transition) {
                    top = ((Transition) entry).getDestination();
                }
            }
        }
        if (top == null) {
            return resolveScreen();
        }
        return top;
    }

    public final Drawable resolveScreen() {
        // For a showing overlay, returns what lies beneath it: its previous screen, else the first
        // transition destination in history, else the overlay itself. Any other screen, or null,
        // is returned as is.
        if (currentScreen == null || !(currentScreen instanceof OverlayScreen)
                || !((OverlayScreen) currentScreen).isShowing()) {
            return currentScreen;
        }
        Drawable previous = currentScreen.getPreviousScreen();
        if (previous != null) {
            return previous;
        }
        Enumeration en = history.elements();
        while (en.hasMoreElements()) {
            Object o = en.nextElement();
            if (o instanceof Transition) {
                return ((Transition) o).getDestination();
            }
        }
        return currentScreen;
    }

    public final int getScreenWidth() {
        return DisplayCanvas.screenWidth();
    }

    public final int getScreenHeight() {
        return DisplayCanvas.screenHeight();
    }

    public final boolean isLowMemory() {
        return this.lowMemory;
    }

    public final int getCanvasWidth() {
        return canvas.displayWidth();
    }

    public final int getCanvasHeight() {
        return canvas.displayHeight();
    }

    final void setObserver(Observer observer) {
        canvas.setObserver(observer);
    }

    public final int mapKeyCode(int keyCode) {
        // digit keys never map to a game action
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 0;
        }
        try {
            // getGameAction throws IllegalArgumentException for key codes that are not valid, and
            // those also map to 0.
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException err) {
            return 0;
        }
    }

    public final boolean isStarted() {
        return started;
    }

    public final void markStarted(boolean started) {
        this.started = started;
    }

}
