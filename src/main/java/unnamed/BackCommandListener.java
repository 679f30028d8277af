package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * 表情面板的返回命令监听器
 */
final class BackCommandListener implements CommandListener {
    
    private FaceSelectCanvas ic = null;
    private final Displayable myScreen;
    
    /**
    * 构造返回命令监听器
    * @param ic 表情面板
    * @param myScreen 返回的页面
    */
    BackCommandListener(FaceSelectCanvas ic, Displayable myScreen) {
        this.ic = ic;
        this.myScreen = myScreen;
    }
    
    /**
     * 判定命令动作
     * @param com 命令
     * @param disp Displayable
     */
    public final void commandAction(Command com, Displayable disp) {
        // Reacts only to this canvas's own back command, and only while a return screen is set.
        // The canvas passes the same parent as both returnScreen and myScreen.
        if (FaceSelectCanvas.getReturnScreen(ic) != null && com == FaceSelectCanvas.getBackCommand(ic)) {
            FaceSelectCanvas.getDisplay(ic).setCurrent(myScreen);
        }
    }
}
