package unnamed;

import cn.jalvotia.robber.Robber;

import java.util.Timer;

/**
 * Screen that owns the panel host and the two soft-key commands. The whole menu is built once, in
 * the constructor.
 */
public final class BotController extends Screen implements TextInputHandler
{
  private PanelHost host = null;

  private Drawable taskDialog = null;

  private Drawable sideDialog = null;

  private boolean menuOpen = false;

  private Robber robber = Robber.getInstance();

  private boolean keyConsumed = false;

  /**
   * Static, so every BotController shares this one Timer and its single background thread.
   */
  private static Timer timer = new Timer();

  public BotController(PanelHost host) {
    this.host = host;
    this.host.addController(this);
    // Each of the five slots is filled before setMenu is called.
    NamedAction[] menu = new NamedAction[5];

    NamedAction[] taskItems = new NamedAction[4];
    taskItems[0] = new StartAction(this, "启动");
    taskItems[1] = new StartAction(this, "停止");
    taskItems[2] = new ResumeAction(this, "恢复");
    taskItems[3] = new PauseAction(this, "暂停");
    menu[0] = new GroupAction("任务", taskItems);

    NamedAction[] chatItems = new NamedAction[8];
    // A plain NamedAction has an empty onResult, so choosing this entry does nothing.
    chatItems[0] = new NamedAction("预留");
    chatItems[1] = new SameScreenChatAction(this, "同屏");
    chatItems[2] = new ServerChatAction(this, "本服");
    chatItems[3] = new LineChatAction(this, "本线");
    chatItems[4] = new CampChatAction(this, "阵营");
    chatItems[5] = new TeamChatAction(this, "队伍");
    chatItems[6] = new LegionChatAction(this, "军团");
    chatItems[7] = new RumorChatAction(this, "谣言");
    menu[1] = new GroupAction("聊天", chatItems);

    NamedAction[] commonItems = new NamedAction[6];
    commonItems[0] = new ServerSwitchAction(this, "服开关");
    commonItems[1] = new CenterSwitchAction(this, "中开关");
    commonItems[2] = new LegionSwitchAction(this, "团开关");
    commonItems[3] = new GroupSwitchAction(this, "组开关");
    commonItems[4] = new GroupPlayerAction(this, "组玩家");
    commonItems[5] = new DisbandGroupAction(this, "解散组");
    menu[2] = new GroupAction("常用", commonItems);

    NamedAction[] systemItems = new NamedAction[4];
    systemItems[0] = new ConfigAction(this, "配置");
    systemItems[1] = new StatisticsAction(this, "统计");
    systemItems[2] = new CommandAction(this, "命令");
    systemItems[3] = new AboutAction(this, "关于");
    menu[3] = new GroupAction("系统", systemItems);

    menu[4] = new ExitAction(this, "退出");
    this.host.setMenu(menu);

    setLayout(new BorderLayout());
    // The host must also be a Component, or this cast throws ClassCastException.
    addWithConstraint("Center", (Component)host);
    refreshButtons();
    setActive(false);
  }

  public final void showSideDialog() {
    if (this.sideDialog == null) {
      this.sideDialog = new StatisticsPage(this);
    }
    this.sideDialog.show();
  }

  /**
   * Rebuilds both commands from menuOpen and Robber.loginState, so call it again after either one
   * changes.
   */
  public final void refreshButtons() {
    removeCommands();

    // While the menu is open, the left command is a plain NamedAction and does nothing when chosen.
    addCommand(this.menuOpen ? new NamedAction("返回") : new LoginAction(this, 
      Robber.loginState == 1 ? "注销" : "登录"));

    addCommand(this.menuOpen ? new NamedAction("选择") : new MenuAction(this, "菜单"));
  }

  public final void scheduleRefresh()
  {
    timer.schedule(new CommandInputTask(this), 100L);
  }

  public final void onCommand(int command)
  {
    // Key codes are forwarded to the host only while the menu is open, and only -6 and -7.
    if (this.menuOpen && ((command == -6) || (command == -7))) {
      this.keyConsumed = true;
      ((Component)this.host).onKeyPressed(command);
    }
    // Runs the soft-key command after the host: when the host has just closed its menu, the
    // command is the new LoginAction or MenuAction, which only clears the flag set above.
    super.onCommand(command);
    // The menu may still be open (返回/选择 ignore the flag): cleared here, or the next 登录/菜单
    // press after the menu closes by another key would be swallowed.
    this.keyConsumed = false;
  }

  public final void showTaskDialog() { if (this.taskDialog == null) {
      this.taskDialog = new SettingsPanel(this);
    }
    this.taskDialog.show();
  }

  /**
   * The two characters backslash and n become a real newline. A null, empty or all-whitespace
   * result sends nothing.
   */
  public final void sendChat(String text) {
    String out = null;
    if (text != null) {
      StringBuffer buf = new StringBuffer();
      String remaining = text;
      int index = 0;
      while ((index = remaining.indexOf("\\n")) != -1) {
        buf.append(remaining.substring(0, index)).append("\n");
        // Skips both characters of the escape. For example, "a\nb" typed as four characters
        // becomes "a", newline, "b".
        remaining = remaining.substring(index + 2);
      }
      buf.append(remaining);
      out = buf.toString();
    }
    if ((out == null) || (out.trim().length() <= 0))
      return;
    // If Robber.loginState is not 1, a CheckTask runs after 100 ms and this text is dropped, not
    // queued.
    if (Robber.loginState != 1) {
      timer.schedule(new CheckTask(this), 100L);
      return;
    }

    this.robber.getClient().sendText(out.trim());
  }

  public final void onMenuClosed() {
    this.menuOpen = false;
    refreshButtons();
  }

  public final void markMenuOpen(boolean flag) {
    this.menuOpen = true;
  }

  /**
   * The command prompt (系统 → 命令, key '*') sends what was typed as a raw command.
   */
  public final void onInput(String text) {
    sendChat(text);
  }

  public final void showMessage(String text)
  {
    if (text == null) return;

    // Example: "ok" is shown as "海贼辅助[ok]".
    text = "海贼辅助[" + text + "]";

    super.showMessage(text);
  }

  /**
   * Package accessors for helper classes. Their boolean arguments are not read: clearKeyConsumed always
   * clears and setMenuOpen always sets true.
   */
  static Robber getRobber(BotController controller) {
    return controller.robber;
  }

  static boolean isKeyConsumed(BotController controller) {
    return controller.keyConsumed;
  }

  static void clearKeyConsumed(BotController controller, boolean flag) {
    controller.keyConsumed = false;
  }

  static PanelHost getHost(BotController controller) {
    return controller.host;
  }

  static void setMenuOpen(BotController controller, boolean flag) {
    controller.menuOpen = true;
  }
}
