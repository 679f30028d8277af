/*
 * Handles the face panel's back command: when the canvas has a screen to return to and the fired
 * command is that canvas's own back command, the display switches to the screen passed in at
 * construction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * 表情面板的返回命令监听器
 */
final class BackCommandListener implements CommandListener {
    
    private FaceSelectCanvas canvas = null;
    private final Displayable myScreen;
    
    /**
    * 构造返回命令监听器
    * @param canvas 表情面板
    * @param myScreen 返回的页面
    */
    BackCommandListener(FaceSelectCanvas canvas, Displayable myScreen) {
        this.canvas = canvas;
        this.myScreen = myScreen;
    }
    
    /**
     * 判定命令动作
     * @param command 命令
     * @param displayable Displayable
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Both checks read the canvas through its package-level static accessors, and any other
        // command is ignored.
        if (FaceSelectCanvas.getReturnScreen(canvas) != null && command == FaceSelectCanvas.getBackCommand(canvas)) {
            FaceSelectCanvas.getDisplay(canvas).setCurrent(myScreen);
        }
    }
}
