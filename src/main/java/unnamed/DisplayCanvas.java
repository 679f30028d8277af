/*
 * Two threads meet here. The platform thread calls paint, keyPressed, keyRepeated and sizeChanged,
 * while run loops on the dispatch thread. Input never reaches a screen directly: post appends it
 * to events under DisplayManager.lock and wakes the loop, which first flushes DisplayManager's
 * queue and then drains events in order. init must run before display is used, and the static size
 * fields let other code read the screen size without a reference to the canvas.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The single lcdui Canvas, in full-screen mode so that the soft keys arrive as the raw codes -6
 * and -7. It paints the current screen (the Observer DisplayManager sets) and runs the dispatch
 * thread: key presses arrive on the platform's event thread and are queued, then delivered to
 * the current screen on the dispatch thread together with DisplayManager's pending work. It also
 * hosts the platform text editor for text fields.
 */
final class DisplayCanvas extends Canvas implements Runnable {

    /**
     * The one canvas, for repaint requests from the screens.
     */
    private static DisplayCanvas instance;

    private static int screenWidth;

    private static int screenHeight;

    private static int flags;

    private Display display;

    private Observer observer;

    /**
     * Key codes (Integer) and Runnables queued from the platform's event thread; guarded by
     * DisplayManager.lock.
     */
    private final Vector events = new Vector();

    private int width;

    private int height;

    DisplayCanvas() {
        // The last canvas built is the one repaintScreen reaches through this static field.
        instance = this;
    }

    final void init(Object midlet) {
        this.display = Display.getDisplay((MIDlet) midlet);
        // Full-screen mode is set before updateSize, so the size it reads is the full-screen one.
        setFullScreenMode(true);
        updateSize();
        this.display.setCurrent(this);
    }

    final int displayWidth() {
        return this.width;
    }

    final int displayHeight() {
        return this.height;
    }

    static int screenWidth() {
        return screenWidth;
    }

    static int screenHeight() {
        return screenHeight;
    }

    static void setFlags(int value) {
        flags = value;
    }

    /**
     * Copies the canvas size into both the instance fields and the static fields, which then agree
     * until the next update.
     */
    final void updateSize() {
        this.width = getWidth();
        this.height = getHeight();
        screenWidth = this.width;
        screenHeight = this.height;
    }

    /**
     * Makes the observer (the screen DisplayManager now shows) the one painted and given the keys,
     * tells it that it is shown, and brings the canvas back when another Displayable was current.
     */
    final void setObserver(Observer observer) {
        this.observer = observer;
        if (observer instanceof Drawable) {
            ((Drawable) observer).onShow();
        }
        // display is null until init, so an observer set before that is only stored, and the
        // canvas is not made current here.
        if (this.display != null && this.display.getCurrent() != this) {
            this.display.setCurrent(this);
        }
        repaint();
    }

    static void repaintScreen(Observer screen) {
        DisplayCanvas canvas = instance;
        // Repaint requests from a screen that is not the one shown are dropped.
        if (canvas != null && canvas.observer == screen) {
            canvas.repaint();
        }
    }

    protected void paint(Graphics g) {
        Observer current = this.observer;
        // With no screen, or an invisible one, the whole canvas is filled black.
        if (current == null || !current.isVisible()) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        Canvas2 canvas = new Canvas2();
        canvas.setGraphics(g);
        // Painting runs on the platform's thread while the dispatch thread may be changing the
        // component tree; a paint that meets such a change is simply done again.
        try {
            current.draw(canvas);
        } catch (RuntimeException e) {
            // repaint only schedules another paint and does not recurse, so the interrupted frame
            // is simply drawn again later.
            repaint();
        }
    }

    protected void keyPressed(int keyCode) {
        // The key code is boxed in an Integer; processEvents tells keys from posted Runnables by
        // their type.
        post(new Integer(keyCode));
    }

    /** A held key (and a repeated one, as the emulator gives a second '*') counts as a press. */
    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * A new size (e.g. on entering full-screen mode) is applied to the shown screen on the
     * dispatch thread.
     */
    protected void sizeChanged(int w, int h) {
        post(new Runnable() {
            public void run() {
                Observer current = DisplayCanvas.this.observer;
                if (current instanceof Drawable) {
                    // A Drawable is shown again through DisplayManager; with any other observer,
                    // only the cached size is refreshed.
                    DisplayManager.getInstance().showScreen((Drawable) current);
                } else {
                    updateSize();
                }
            }
        });
    }

    private void post(Object event) {
        synchronized (DisplayManager.lock) {
            this.events.addElement(event);
            // notifyAll wakes the dispatch loop out of its 100 ms wait at once.
            DisplayManager.lock.notifyAll();
        }
    }

    private Object nextEvent() {
        synchronized (DisplayManager.lock) {
            if (this.events.size() == 0) {
                return null;
            }
            Object event = this.events.elementAt(0);
            // Taking from index 0 keeps delivery first-in first-out, so keys and Runnables are
            // handled in the order they were posted.
            this.events.removeElementAt(0);
            return event;
        }
    }

    final boolean isIdle() {
        // run calls this while holding DisplayManager.lock, so inside the loop the answer matches
        // what post and nextEvent see.
        return this.events.size() == 0 && DisplayManager.getInstance().isQueueEmpty();
    }

    /**
     * Runs DisplayManager's pending work, then delivers the queued key presses to the current
     * screen.
     */
    final void processEvents() {
        // DisplayManager's pending work runs first, so a screen change queued before a key press
        // takes effect before that key is delivered.
        DisplayManager.getInstance().flushQueue();
        Object event;
        while ((event = nextEvent()) != null) {
            if (event instanceof Runnable) {
                ((Runnable) event).run();
            } else {
                Observer current = this.observer;
                // A key goes to the screen that is current when it is delivered, not when it was
                // pressed. With no Drawable shown, it is discarded.
                if (current instanceof Drawable) {
                    ((Drawable) current).handleKey(((Integer) event).intValue());
                }
            }
        }
    }

    /**
     * The dispatch loop. The wait is bounded, so the queues are looked at again at least every
     * 100 ms.
     */
    public void run() {
        while (true) {
            synchronized (DisplayManager.lock) {
                // The loop waits only when nothing is queued. The lock is released before
                // processing, so the platform thread can post meanwhile.
                if (isIdle()) {
                    try {
                        DisplayManager.lock.wait(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
            try {
                processEvents();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the platform text editor over the canvas with the field's text. OK stores the new
     * text in the field (on the dispatch thread); both commands return to the canvas.
     */
    final void editText(Component c, int constraints, int maxSize, String title) {
        // The cast requires c to be a TextInput; any other component throws ClassCastException.
        final TextInput field = (TextInput) c;
        final TextBox box = new TextBox(title, field.getText(), maxSize, constraints);
        final Command ok = new Command("确定", Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command("取消", Command.BACK, 1));
        box.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                if (command == ok) {
                    final String text = box.getString();
                    // commandAction runs on the platform thread, so setText is posted rather than
                    // called, which makes the field change on the dispatch thread.
                    post(new Runnable() {
                        public void run() {
                            field.setText(text);
                        }
                    });
                }
                // Both OK and cancel reach this line, so the canvas always comes back.
                DisplayCanvas.this.display.setCurrent(DisplayCanvas.this);
            }
        });
        this.display.setCurrent(box);
    }
}
