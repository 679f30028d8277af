/*
 * Builds the About window: the app's MIDlet-Version property, an edition label chosen by
 * Config.isLocked with a fixed key, and the keypad shortcut list.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

public final class AboutScreen extends Window {
    public AboutScreen(Drawable previousScreen) {
        super("关于海贼辅助", previousScreen);

        setLayout(new BorderLayout());

        addWithConstraint("Center", new MenuPanel("海贼辅助V" +
                Robber.getInstance().getAppProperty("MIDlet-Version") +
                (Config.isLocked("mjsdv8xu") ? "1到20全服辅助" :
                        "完整版") + "快捷键：\n1启动停止任务\n" +
                "3暂停恢复任务\n5登录注销\n7聊天菜单\n2468滚屏查看消息\n0打开配置界面\n9打开统计"));

        // The back command returns to the screen that opened this one.
        addCommand(new BackCommand(this, "返回", previousScreen));
    }
}
