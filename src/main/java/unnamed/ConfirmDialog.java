/*
 * Blocking yes/no prompt built on an lcdui Form. ask puts the form on the display and then waits
 * on the dialog's own monitor until commandAction, called by the platform, records the choice and
 * notifies. answered is the handshake flag and confirmed the result. Each call builds a fresh
 * instance, so the flags start false for every question.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Modal yes/no question. show() puts a form with the title, the text and the two choices on the
 * display and blocks until one is chosen; the platform's event thread delivers the choice, so the
 * dispatch thread may wait here. The screen shown before comes back afterwards.
 */
public final class ConfirmDialog implements CommandListener {

    private final Command okCommand;

    private final Command cancelCommand;

    private boolean answered;

    private boolean confirmed;

    private ConfirmDialog(String okLabel, String cancelLabel) {
        this.okCommand = new Command(okLabel, Command.OK, 1);
        this.cancelCommand = new Command(cancelLabel, Command.CANCEL, 1);
    }

    /**
     * True when the OK choice was taken.
     */
    public static boolean show(String title, String text, String okLabel, String cancelLabel) {
        return new ConfirmDialog(okLabel, cancelLabel).ask(title, text);
    }

    private boolean ask(String title, String text) {
        Display display = Display.getDisplay(Robber.getInstance());
        // Saved before the form replaces it, so the caller's screen can come back whichever choice
        // is made.
        Displayable previous = display.getCurrent();
        Form form = new Form(title);
        form.append(text);
        form.addCommand(this.okCommand);
        form.addCommand(this.cancelCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
        synchronized (this) {
            // The loop survives spurious wakeups and interrupts, which are swallowed so the wait
            // resumes. Only answered ends it.
            while (!this.answered) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        display.setCurrent(previous);
        // confirmed is read after the lock is released. It was written before answered under the
        // same lock, so the value read is the one chosen.
        return this.confirmed;
    }

    public final void commandAction(Command command, Displayable displayable) {
        synchronized (this) {
            // Any command other than the OK one counts as cancel. The form carries only these two.
            this.confirmed = command == this.okCommand;
            this.answered = true;
            notifyAll();
        }
    }
}
