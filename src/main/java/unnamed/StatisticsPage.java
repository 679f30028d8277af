/*
 * Shows statistics kept in static fields, so the values are shared by all instances and are filled
 * in by the static setters. refresh clears the message panel, then lists first and last login, the
 * current time, minutes online since the first login, the login count and the two experience
 * totals.
 */
package unnamed;

import cn.jalvotia.robber.DateSpan;
import cn.jalvotia.robber.UiHelper;

import java.util.Calendar;

/**
 * 统计信息面板
 * 
 */
public final class StatisticsPage extends Window {

	/**
	 * setFirstLogin keeps the first non-null value it receives and ignores later ones.
	 */
	private static Calendar firstLogin = null;
	private static Calendar lastLogin = null;
	private static long characterExp = 0;
	private static long deputyExp = 0;
	private static long loginCount = 0;
	
	private PanelHost logView = null;
	
	/**
	 * 刷新面板
	 */
	protected final void refresh() {
		super.refresh();
		logView.clearMessages();
		Calendar currentTime = Calendar.getInstance();
		if (firstLogin != null) {
			logView.showMessage("首次登录：" + UiHelper.formatDateTime(firstLogin));
		}
		if (lastLogin != null) {
			logView.showMessage("上次登录：" + UiHelper.formatDateTime(lastLogin));
		}
		logView.showMessage("当前时间：" + UiHelper.formatDateTime(currentTime));
		if (firstLogin != null) {
			// Online time is counted from firstLogin to now, not from lastLogin.
			logView.showMessage("在线时间：" + UiHelper.formatMinutes(DateSpan.countMinutesBetween(Calendar.MINUTE, firstLogin.getTime(), currentTime.getTime())));
		}
		logView.showMessage("登录次数：" + loginCount);
		logView.showMessage("人物经验：" + characterExp);
		logView.showMessage("副官经验：" + deputyExp);
	}
	
	/**
	 * 
	 * 初始化面板
	 */
	public StatisticsPage(Drawable previousScreen) {
		super("统计信息", previousScreen);
		setLayout(new BorderLayout());
		logView = new MenuPanel("");
		addWithConstraint("Center", (Component) logView);
		setRightAction(new OpenWindowAction(this, "返回", previousScreen));
	}

	/**
	 * Leaves the settings dialog for the screen it was opened from (its previous screen).
	 */
	static void goBack() {
		// This shows the previous screen of whichever screen DisplayManager reports as current,
		// and that screen need not be this page.
		DisplayManager.getInstance().getCurrentScreen().getPreviousScreen().show();
	}

	/**
	 * 设置首次登录时间，已经设置过则忽略
	 * @param firstLogin
	 */
	public static void setFirstLogin(Calendar firstLogin) {
		if (StatisticsPage.firstLogin != null) {
			return;
		}
		StatisticsPage.firstLogin = firstLogin;
	}

	/**
	 * 设置上次登录时间
	 * @param lastLogin
	 */
	public static void setLastLogin(Calendar lastLogin) {
		StatisticsPage.lastLogin = lastLogin;
	}

	/**
	 * 增加人物经验
	 * @param characterExp
	 */
	public static void addCharacterExp(long characterExp) {
		// Values are added to the running total, so a negative amount lowers it.
		StatisticsPage.characterExp += characterExp;
	}

	/**
	 * 增加副官经验
	 * @param deputyExp
	 */
	public static void addDeputyExp(long deputyExp) {
		StatisticsPage.deputyExp += deputyExp;
	}

	/**
	 * 增加登陆次数
	 */
	public static void incrementLoginCount() {
		loginCount++;
	}
	
}
