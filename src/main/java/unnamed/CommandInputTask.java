/*
 * Timer task that, each time it runs, asks UiHelper to show a command text prompt tied to the held
 * controller and its robber.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;
import java.util.TimerTask;

import javax.microedition.lcdui.TextField;

final class CommandInputTask extends TimerTask {

    private BotController controller;

    CommandInputTask(BotController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Allows up to 50 characters of any kind, starting from empty text.
        UiHelper.showTextInput(this.controller, "请输入命令", 50, TextField.ANY, "", BotController.getRobber(this.controller), this.controller);
    }
}
