/*
 * MIDlet entry point that sets up configuration, storage, theme and the bot controller at start.
 * It also acts as a packet listener that turns server events into console messages and replies.
 * Login is a small state machine kept in the static loginState: requestLogin opens a connection
 * only from the failed state, a ticket from the server forces a reconnect, and tryReconnect
 * schedules ReconnectTask to call requestLogin again after a countdown. On exit it sends a quit
 * command and waits on this object's monitor until confirmQuit wakes it or three seconds pass.
 */
package cn.jalvotia.robber;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.BattleController;
import unnamed.BotController;
import unnamed.CharacterStats;
import unnamed.ConfirmDialog;
import unnamed.DisplayManager;
import unnamed.Event;
import unnamed.UiManager;
import unnamed.GameConnection;
import unnamed.Lifecycle;
import unnamed.Log;
import unnamed.LogEntry;
import unnamed.PacketListener;
import unnamed.MenuPanel;
import unnamed.NamedAction;
import unnamed.PanelHost;
import unnamed.Resources;
import unnamed.SettingsPanel;
import unnamed.StatisticsPage;
import unnamed.Storage;
import unnamed.TaskManager;

public class Robber extends MIDlet implements PacketListener {
	private static Robber instance = null;

	private PanelHost console = null;
	private NetworkClient client = null;

    public static int loginState = -2; // 0 logging, 1 login successed, -1 loged out, -2 login failed
	/**
	 * Set once by setKillCycle; later calls keep the first value.
	 */
	public static int killCycle = -1;
	
	private BotController gameController = null;
	
	private static Hashtable images = new Hashtable();
	private String locationName = null;
	private Event currentEvent = null;
	/**
	 * Counts rounds for the console message in endRound; endFight resets it.
	 */
	private int roundCount = 0;

	/**
	 * Guarded by lock in tryReconnect so that only one reconnect countdown runs at a time;
	 * clearReconnecting resets it.
	 */
	private boolean reconnecting = false;
	private Object lock = new Object();
	private Timer reconnectTimer = new Timer();
	/**
	 * Becomes true once requestLogin starts a connection; ReconnectTask polls it to stop counting
	 * down.
	 */
	private boolean loggingIn = false;
	
	public Robber() {
		instance = this;
		Display.getDisplay(this);
	}

	protected void startApp() {
		Log.debug("startApp");
		
		console = new MenuPanel();
		TaskManager.setRobber(this);
		BattleController.setRobber(this);
		
		// The first configured feature becomes the active task; an empty list leaves the task
		// manager as it was.
		Vector features = Config.getFeatures("mjsdv8xu");
		if (features.size() > 0) {
			TaskManager.getInstance().switchTask((Lifecycle) features.elementAt(0));
		}

		// Host and port come from application properties with built-in defaults; a non-numeric
		// port falls back to the default.
		String proxyAddr = getAppProperty("host");
		if (proxyAddr != null) {
			proxyAddr = proxyAddr.trim();
		} else {
			proxyAddr = "211.139.94.160";
		}
		Config.getInstance().setHost(proxyAddr);
		
		String proxyPort = getAppProperty("port");
		if (proxyPort == null) {
			proxyPort = "5926";
		} else {
			proxyPort = proxyPort.trim();
		}
		
		try {
			Config.getInstance().setPort(Integer.parseInt(proxyPort));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Config.getInstance().setPort(5926); // default port
		}
		
		try {
			// port is transient, so the stored config does not carry it: the one set above is kept
			int port = Config.getInstance().getPort();
			Storage recordStore = Storage.getInstance();
			// A saved config replaces the shared instance, including the host set above, so only
			// the port has to be restored afterwards.
			if (recordStore != null && recordStore.findRecord("config") != -1) {
				Config.setInstance("mjsdv8xu", (Config) recordStore.load("config"));
				Config.getInstance().setPort(port);
			}
			if (recordStore != null && recordStore.findRecord("fight") != -1) {
				BattleController.setInstance((BattleController) recordStore.load("fight"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DisplayManager.initialize(this);
		
		try {
			// A failure loading either resource skips the rest of this block; it is printed and
			// logged, and startup continues.
			Resources theme = loadResource("theme");
			UiManager.getInstance().setTheme(theme.get("businessTheme"));
			
			Resources localize = loadResource("localize");
			Hashtable localization = localize.getLocalization("robber", "zh");
			UiManager.getInstance().setLocalization(localization);
		} catch (IOException e) {
			e.printStackTrace();
			Log.write(e.getMessage(), 4);
		}
		
		gameController = new BotController(this.console);
		gameController.show();
	}

	protected void pauseApp() {
		Log.debug("pauseApp");
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		Log.debug("destroyApp");
		// Only a logged-in session sends the quit command; the state is set to -1 first so that
		// requestLogin treats the session as logging out.
		if (loginState == 1) {
			loginState = -1;
			
			client.sendText("\nquit\nd ");
			synchronized (this) {
				try {
					// Waits up to three seconds on this object; confirmQuit ends the wait early
					// with notifyAll.
					wait(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public final void confirmExit() {
		// Runs only after the user confirms: it does the logout wait, closes the connection, stops
		// the client, then ends the MIDlet.
		if (ConfirmDialog.show("海贼辅助", "确认退出吗？", "退出", "取消")) {
			try {
				this.destroyApp(true);
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
			if (client != null) {
				try {
					client.getConnection().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				client.disconnect();
			}
			notifyDestroyed();
		}
	}

	public final void requestLogin() {
		Log.debug("request login");
		
		// When already logged in, a login request logs out instead; states 0 and -1 only report
		// that an operation is in progress.
		if (loginState == 1) {
			loginState = -1;
			client.sendText("\nquit\nd ");
			console.showMessage("正在注销");
			return;
		}
		
		if (loginState == 0) {
			console.showMessage("正在登录，请稍候");
			return;
		}
		
		if (loginState == -1) {
			console.showMessage("正在注销，请稍候");
			return;
		}
		
		if (Config.getInstance().isConfigured()) {
			// loggingIn is set before the connection is created, so a running ReconnectTask stops
			// its countdown.
			loggingIn = true;
			loginState = 0;
			console.showMessage("请求登录...");
			
			Vector listeners = new Vector();
			listeners.addElement(BattleController.getInstance());
			listeners.addElement(TaskManager.getInstance());
			listeners.addElement(this);
			
			client = GameConnection.create(listeners);
		} else {
			// Without a usable password, zone, channel and slot, the task dialog opens instead of
			// a connection.
			console.showMessage("请先配置好登录信息");
			gameController.showTaskDialog();
		}
	}

	private static Resources loadResource(String id) throws IOException {
		return Resources.open("/" + id + ".res");
	}
	
	public final void showMessage(String message) {
		// A wrong-password notice resets the state to -2 so that the next requestLogin is
		// accepted.
		if ("密码不正确，请重新登陆".equals(message)) {
			loginState = -2;
		}
		
		// Several server messages are shortened or replaced; each matched case returns without
		// printing the original.
		if (message.startsWith("你恢复了") && message.indexOf("血") != -1
				&& message.indexOf("蓝") != -1 && message.indexOf("银币") != -1) {
			console.showMessage("银币加血加精成功");
			return;
		}
		if (message.startsWith("恭喜你的人物等级升到")
				|| message.startsWith("恭喜你的副官升到")) {
			// Level-up messages are cut before the separator character searched for here; if it is
			// absent, nothing is shown.
			int end = message.indexOf(26);
			if (end != -1) {
				console.showMessage(message.substring(0, end));
			}
			return;
		}
		
		// Channel-chat notices keep the text before the first full-width comma, and team notices
		// below keep the text after it.
		if (message.startsWith("阵营聊天开关")) {
			int i = message.indexOf("，");
			if (i != -1) {
				console.showMessage(message.substring(0, i));
			}
			return;
		}
		if (message.startsWith("组队开关已经")) {
			int i = message.indexOf("，");
			if (i != -1) {
				console.showMessage(message.substring(i + 1));
			}
			return;
		}
		// Uses the location name last passed to setText, or the generic word for "here" when none
		// has arrived.
		if (message.startsWith("你已经在这里点过火炬")) {
			console.showMessage("你已经在" + (locationName != null ? locationName : "这里") + "点过火炬");
			return;
		}
		console.showMessage(message);
	}
	
	public final void showError(String errorMessage) {
		console.showMessage(errorMessage);
	}

	public final void setOptions(String[] options) {
		// Falls back to the first character when the list is shorter than the configured slot,
		// e.g. slot 3 with two entries selects slot 1; options must not be empty.
		int characterSlot = Config.getInstance().getCharacterSlot();
		characterSlot = (options.length < characterSlot ? 1 : characterSlot);
		
		String line = options[characterSlot - 1];
		int markIndex = line.indexOf(':');
		// Shows the part after the first ':', or the whole line when there is no colon.
		String summary = line.substring(markIndex + 1);
		console.showMessage("选择第" + characterSlot + "个角色[" + summary + "]");
		client.sendText("sel " + characterSlot);
	}

	public final void setTicket(String ticket) {
		// The ticket is stored in Config and the state is set to -2, so requestLogin below
		// reconnects with the ticket in the login block.
		Config.getInstance().setTicket(ticket);
		loginState = -2;
		
		if (client != null) {
			try {
				Log.debug("close connection");
				client.getConnection().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.debug("stop engine");
			client.disconnect();
		}
		requestLogin();
	}

	public final void setText(String text) {
		locationName = text;
		gameController.showMessage(text);
	}

	public final void confirmLogin() {
		console.showMessage("登录成功");
		
		loginState = 1;
		Calendar now = Calendar.getInstance();
		StatisticsPage.setFirstLogin(now);
		StatisticsPage.setLastLogin(now);
		StatisticsPage.incrementLoginCount();
		
		gameController.refreshButtons();
		// Extra start-up commands are sent only when the chip ID check passes.
		if (!Config.isLocked("mjsdv8xu")) {
			client.sendText("selspl\ncnt");
		}
	}

	public final void showDetail(String text) {
		// ignored
	}
	
	public final void showHint(String message) {
		// Routine hints that match these patterns are dropped; everything else goes to the
		// console.
		if (message.startsWith("对手的等级是")
				|| message.startsWith("你的包裹看上去快满了,还剩")
				|| (message.indexOf("你现在有") != -1 && message.indexOf("按9 1可快速查看") != -1)
				|| message.endsWith("飞走了")
				|| message.indexOf("任命成陆战副官，进入陆战时") != -1
				|| message.indexOf("大家的航路上又增添了一份师徒恩情") != -1) {
			// hide hints
			return;
		}
		console.showMessage(message);
	}
	
	public final void endFight() {
		this.roundCount = 0;
	}

	public final void setKillCycle(int seconds) {
		if (Robber.killCycle == -1) {
			Robber.killCycle = seconds;
		}
	}

	public final void setModel(LogEntry model) {
		console.showMessage(model.toString());
	}

	public final void showText(String text) {
		console.showMessage(text);
	}

	public final void confirmQuit() {
		client.sendText("d");
		// wake up a pending destroyApp wait
		synchronized (this) {
			this.notifyAll();
		}
	}

	public final void endSession() {
		// ignored
	}

	public final void startBattle(Event event) {
		currentEvent = event;
		
		if (event != null) {
			Log.debug("\n" + event.toString());
		}
		
		if (Config.getInstance().isBattleInfoShown() && event != null) {
			console.showMessage(event.toString());
		}
	}

	public final void addExperience(int leaderExp, int deputyExp) {
		console.showMessage("人" + leaderExp + "经验，副" + deputyExp + "经验");
		StatisticsPage.addCharacterExp(leaderExp);
		StatisticsPage.addDeputyExp(deputyExp);
	}

	public final void endRound(Vector ranges, Boolean auto,
			boolean fightEnded) {
		if (currentEvent != null) {
			Log.debug("\n" + currentEvent.toString());
		}
		if (currentEvent != null) {
			for (int i = 0; i < currentEvent.getAllies().size(); i++) {
				CharacterStats stats = (CharacterStats) currentEvent.getAllies().elementAt(i);
				stats.applyEffects(ranges);
			}
			for (int i = 0; i < currentEvent.getEnemies().size(); i++) {
				CharacterStats stats = (CharacterStats) currentEvent.getEnemies().elementAt(i);
				stats.applyEffects(ranges);
			}
		}
		// With battle info shown, the event dump replaces the round message and roundCount is not
		// advanced.
		if (Config.getInstance().isBattleInfoShown() && currentEvent != null) {
			console.showMessage(currentEvent.toString());
			return;
		}
		console.showMessage("第<" + (++roundCount) + ">回合结束");
	}

	public final void setNamedText(int count, String actorInfo) {
		// ignored
	}
	
	public final NetworkClient getClient() {
		return client;
	}

	public final void refresh() {
	}

	public final void setChoices(String question, String[] options) {
		if (question.indexOf("你会") != -1 && question.indexOf("项技能") != -1) {
			// Each skill name is the text between the first ']' and the next character with code
			// 24; entries missing either mark stay null in the array.
			String[] attackModes = new String[options.length];
			for (int i = 0; i < options.length; i++) {
				int leftMarkIndex = options[i].indexOf(']');
				int rightMarkIndex = options[i].indexOf(24, leftMarkIndex);
				if (leftMarkIndex == -1 || rightMarkIndex == -1) {
					continue;
				}
				String label = options[i].substring(leftMarkIndex + 1, rightMarkIndex);
				attackModes[i] = label;
			}
			SettingsPanel.setSkills(attackModes);
		} else if ("你附近有".equals(question)) {
			Vector actions = new Vector();
			for (int i = 0; i < options.length; i++) {
				if (options[i].indexOf("下一页") != -1) {
					actions.addElement(new NextPageItem(this, "下一页"));
				} else if (options[i].indexOf("上一页") != -1) {
					actions.addElement(new PreviousPageItem(this, "上一页"));
				} else {
					if (options[i].indexOf("玩家") != -1 && options[i].indexOf("加入队伍") != -1) {
						// The nickname starts two characters after the full-width bracket and ends
						// one before the ';'; the invite index is the 1-based position of the
						// option.
						int bracketIndex = options[i].indexOf("】");
						int semicolonIndex = options[i].indexOf(';');
						if (bracketIndex != -1 && semicolonIndex != -1) {
							String nickname = options[i].substring(bracketIndex + 2, semicolonIndex - 1);
							actions.addElement(new PlayerInviteItem(this, nickname, i + 1));
						}
					}
				}
			}
			if (!actions.isEmpty()) {
				NamedAction[] dialogActions = new NamedAction[actions.size()];
				actions.copyInto(dialogActions);
				gameController.markMenuOpen(true);
				console.showPopup(dialogActions);
				gameController.refreshButtons();
			} else {
				// With no page entries or invitable players, "cnt" is sent and the player is told
				// that nobody is nearby.
				client.sendText("cnt");
				console.showMessage("附近没有可以组队的人物");
			}
		}
	}

	public final void tryReconnect() {
		// Runs only with auto-reconnect enabled and after a failed login (state -2).
		if (!Config.getInstance().isAutoReconnect()) {
			return;
		}
		
		Log.debug("启动重连");
		System.gc();
		if (loginState != -2) {
			return;
		}
		// The flag is checked and set under lock, so two callers cannot schedule two countdowns.
		synchronized (lock) {
			if (reconnecting) {
				return;
			}
			reconnecting = true;
		}
		
		if (Config.getInstance().getTimeout() < 1) {
			requestLogin();
			reconnecting = false;
			return;
		}
		// Cleared so that the new ReconnectTask does not stop at once because of an earlier login.
		loggingIn = false;
		// The task starts after 20 ms on the shared timer thread, and its one-second sleeps then
		// block that thread.
		reconnectTimer.schedule(new ReconnectTask(this), 20);
	}
	
	public static Robber getInstance() {
		return instance;
	}
	
	public final BotController getController() {
		return gameController;
	}
	
	public final PanelHost getConsole() {
		return this.console;
	}

	/**
	 * Package-level accessors that the menu items and ReconnectTask use to reach private state.
	 */
	static NetworkClient clientOf(Robber robber) {
		return robber.client;
	}

	static boolean isLoggingIn(Robber robber) {
		return robber.loggingIn;
	}

	static void showReconnectCountdown(Robber robber, int seconds) {
		robber.console.showMessage("[" + seconds + "]" + "秒后重连");
	}

	static void clearReconnecting(Robber robber, boolean value) {
		robber.reconnecting = false;
	}
}
