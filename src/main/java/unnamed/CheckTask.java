/*
 * Timer task that holds one BotController and calls its refreshButtons every time the Timer fires,
 * for as long as the task stays scheduled.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Each firing calls refreshButtons on the Timer's background thread, not the scheduling thread.
 */
final class CheckTask extends TimerTask {

    private BotController controller;

    CheckTask(BotController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.refreshButtons();
    }
}
