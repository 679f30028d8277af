/*
 * Builds a modal settings dialog with four tabs: general account, fight, task and network. Each
 * control is preselected from Config, BattleController or TaskManager state and wired to a
 * listener that receives this panel. Choosing OK writes Config and BattleController to the record
 * store before leaving the dialog. The option lists are static Vectors shared by every instance,
 * and setSkills rebuilds the skill list from outside.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.UiHelper;

import javax.microedition.lcdui.TextField;

import java.io.IOException;
import java.util.Vector;

/**
 * 全局设置对话框
 */
public final class SettingsPanel extends BaseDialog implements ResultCallback {

    /**
     * onResult matches the event source against this exact instance.
     */
    private NamedAction okButton = null;

    /**
     * Host choices. The stored host is trimmed before it is looked up here.
     */
    private final static Vector serverAddresses = new Vector();

    /**
     * Timeouts are held as strings, so they are matched against String.valueOf of the configured
     * integer.
     */
    private static Vector timeouts = null;
    
    /**
     * Index 0 always holds the default skill. The constructor may append the saved target skill,
     * and setSkills rebuilds the list.
     */
    private static Vector skills = new Vector();
    
    /**
     * This list holds only the default entry, so a saved pet skill that is not listed falls back
     * to index 0.
     */
    private static Vector petSkills = new Vector();
    
    static {
        // Static initialization runs in textual order, so skills and petSkills are replaced here
        // with new Vectors after their field initializers have run.
        serverAddresses.addElement("211.139.94.156");
        serverAddresses.addElement("211.139.94.157");
        serverAddresses.addElement("211.139.94.160");
        serverAddresses.addElement("211.139.94.161");
        serverAddresses.addElement("211.139.91.67");
        
        timeouts = new Vector();
        timeouts.addElement("5");
        timeouts.addElement("10");
        timeouts.addElement("15");
        timeouts.addElement("20");
        
        skills = new Vector();
        skills.addElement("普通攻击");
        
        petSkills = new Vector();
        petSkills.addElement("普通攻击");
    }
    
    public SettingsPanel(Drawable associate) {
        super(associate);
        setLayout(new BorderLayout());

        TabbedPane tabPane = new TabbedPane();

        // General tab;
        for (int i = 0; i < 1; i++) {
            TabbedPane propertySheet = tabPane;
            SettingsPanel panel = this;

            Component user;

            // The lock check decides the username control: a free text input when locked,
            // otherwise a choice among the accounts returned for the same key.
            if (Config.isLocked("mjsdv8xu")) {
                user = new TextInput(Config.getInstance().getUsername());
                ((TextInput) user).setListener(new TextSubmitListener(panel, (TextInput) user));
                // This field holds either a TextInput or a ChoiceBox, depending on the branch.
                panel.usernameField = user;
            } else {
                user = new ChoiceBox(Config.getAccounts("mjsdv8xu"));
                ((ChoiceBox) user).setListener(new ListItemListener(panel));
                panel.usernameField = user;
            }

            TextInput pass = new TextInput(Config.getInstance().getPassword());
            // The password constraint masks what is typed.
            pass.setConstraints(TextField.PASSWORD);
            pass.setListener(new TextChangeListener(panel, pass));

            ChoiceBox zone = new ChoiceBox(new Object[]{
                    "1服",
                    "2服",
                    "3服",
                    "4服",
                    "5服",
                    "6服",
                    "7服",
                    "8服",
                    "9服",
                    "10服",
                    "11服",
                    "12服",
                    "13服",
                    "14服",
                    "15服",
                    "16服",
                    "17服",
                    "18服",
                    "19服",
                    "20服"});

            // The stored zone is 1-based and the list is 0-based, so zone 3 selects index 2.
            // Values outside 1 to 20 leave the first entry selected.
            int zoneIndex = Config.getInstance().getZone();
            if (zoneIndex >= 1 && zoneIndex <= 20) {
                zone.select(zoneIndex - 1);
            }
            zone.setListener(new ZoneOptionListener(panel));

            ChoiceBox channel = new ChoiceBox(new Object[]{
                    "1线",
                    "2线",
                    "3线",
                    "4线",
                    "5线",
                    "6线"});

            channel.setListener(new NumberOptionListener(panel));

            // The channel uses the same 1-based mapping as the zone, for values 1 to 6.
            int channelIndex = Config.getInstance().getChannel();
            if (channelIndex >= 1 && channelIndex <= 6) {
                channel.select(channelIndex - 1);
            }

            ChoiceBox character = new ChoiceBox(new Object[]{
                    "第1个",
                    "第2个",
                    "第3个"});

            character.setListener(new CharacterOptionListener(panel));

            // The character slot is mapped from 1-based to 0-based the same way, for values 1 to
            // 3.
            int characterSlot = Config.getInstance().getCharacterSlot();
            if (characterSlot >= 1 && characterSlot <= 3) {
                character.select(characterSlot - 1);
            }

            ChoiceBox reconnect = new ChoiceBox(new Object[]{"关", "开"});

            reconnect.setListener(new ReconnectToggleListener(panel));
            // Index 1 means on and index 0 means off. The same encoding is used for the other
            // two-option toggles.
            reconnect.select(Config.getInstance().isAutoReconnect() ? 1 : 0);

            final Container temp = new Container();
            temp.setLayout(new ColumnLayout(2));

            // Each row pairs a label with its control. The number 50 is passed identically to
            // every row.
            temp.add(UiHelper.createMainPanel("用户名", user, 50));
            temp.add(UiHelper.createMainPanel("密　码", pass, 50));
            temp.add(UiHelper.createMainPanel("服务器", zone, 50));
            temp.add(UiHelper.createMainPanel("频　道", channel, 50));
            temp.add(UiHelper.createMainPanel("角　色", character, 50));
            temp.add(UiHelper.createMainPanel("重　连", reconnect, 50));

            // If the icon fails to load it stays null, and the tab is still added.
            Sprite icon = null;
            try {
                icon = Sprite.load("/general.png");
            } catch (IOException ignore) {
                ;
            }

            propertySheet.addTab("常规", icon, temp);
        }

        // Fight tab;
        for (int i = 0; i < 1; i++) {
            TabbedPane propertySheet = tabPane;
            SettingsPanel panel = this;

            ChoiceBox attackMode = new ChoiceBox(new Object[]{"手动", "自动"});
            attackMode.setListener(new BooleanOptionListener(panel));
            attackMode.select(BattleController.getInstance().isAutoMode() ? 1 : 0);
            // Fight controls can still be seen when locked, but they are disabled.
            attackMode.setEnabled(!Config.isLocked("mjsdv8xu"));

            ChoiceBox silverHeal = new ChoiceBox(new Object[]{"关闭", "开启"});
            silverHeal.setListener(new FlagOptionListener(panel));
            silverHeal.select(BattleController.getInstance().isKsbxEnabled() ? 1 : 0);
            silverHeal.setEnabled(!Config.isLocked("mjsdv8xu"));

            // The chooser is kept in a field, and its list is built from the shared skills Vector.
            panel.skillChooser = new ChoiceBox(new ItemList(skills));
            panel.skillChooser.setListener(new ChoiceListener(panel, attackMode));
            // A saved skill missing from the shared list is appended so it stays selectable. The
            // append lasts for later dialogs until setSkills rebuilds the list. A null or
            // empty skill selects the default entry.
            if (BattleController.getInstance().getTargetSkill() != null && BattleController.getInstance().getTargetSkill().length() >= 1) {
                    int index = skills.indexOf(BattleController.getInstance().getTargetSkill());
                    if (index == -1) {
                        skills.addElement(BattleController.getInstance().getTargetSkill());
                        // After an append the saved skill sits at the last index, so looking it up
                        // again selects that entry.
                        panel.skillChooser.select(skills.indexOf(BattleController.getInstance().getTargetSkill()));
                    } else {
                        panel.skillChooser.select(index);
                    }
            } else {
                panel.skillChooser.select(0);
            }
            panel.skillChooser.setEnabled(!Config.isLocked("mjsdv8xu"));
            
            //副官技能设置
            ChoiceBox petSkill = new ChoiceBox(new ItemList(petSkills));
            petSkill.setListener(new OptionListener(panel));
            // A null pet skill, or one that is not listed, selects the default entry.
            int selectIndex = 0;
            if (BattleController.getInstance().getTargetPet() != null) {
                selectIndex = petSkills.indexOf(BattleController.getInstance().getTargetPet());
                if (selectIndex == -1) {
                    selectIndex = 0;
                }
            }
            petSkill.select(selectIndex);
            petSkill.setEnabled(!Config.isLocked("mjsdv8xu"));

            // The numeric constraint limits what can be typed into the delay field.
            TextInput turnDelay = new TextInput(String.valueOf(BattleController.getInstance().getTurnDelay()));
            turnDelay.setConstraints(TextField.NUMERIC);
            turnDelay.setListener(new NumberInputListener(panel, turnDelay));

            ChoiceBox battleInfo = new ChoiceBox(new Object[]{"关闭", "显示"});
            battleInfo.setListener(new BattleInfoToggleListener(panel));
            battleInfo.select(Config.getInstance().isBattleInfoShown() ? 1 : 0);

            final Container temp = new Container();
            temp.setLayout(new ColumnLayout(2));

            temp.add(UiHelper.createMainPanel("战斗模式", attackMode, 50));
            temp.add(UiHelper.createMainPanel("银币补血", silverHeal, 50));
            temp.add(UiHelper.createMainPanel("人物技能", panel.skillChooser, 50));
            temp.add(UiHelper.createMainPanel("副官技能", petSkill, 50));
            temp.add(UiHelper.createMainPanel("回合延迟", turnDelay, 50));
            temp.add(UiHelper.createMainPanel("战斗信息", battleInfo, 50));

            Sprite icon = null;
            try {
                icon = Sprite.load("/fight.png");
            } catch (IOException ignore) {
                ;
            }

            propertySheet.addTab("战斗", icon, temp);
        }

        // 任务
        for (int i = 0; i < 1; i++) {
            TabbedPane propertySheet = tabPane;
            SettingsPanel panel = this;

            final Container temp = new Container();
            temp.setLayout(new ColumnLayout(2));

            // The listener receives the features, the tab container, the task row and the choice,
            // so that it can update the tab when the selection changes.
            final Vector features = Config.getFeatures("mjsdv8xu");
            ChoiceBox choice = new ChoiceBox(features);

            Container taskPanel = UiHelper.createMainPanel("任务", choice, 50);
            temp.add(taskPanel);
            choice.setListener(new EntrySelectListener(panel, features, temp, taskPanel, choice));

            // The current task is located with indexOf, which compares by equals. If it is not
            // found, the default selection is kept.
            if (TaskManager.getInstance().getCurrentTask() != null) {
                int index = features.indexOf(TaskManager.getInstance().getCurrentTask());
                if (index != -1) {
                    choice.select(index);
                }
            }

            Object selected = features.elementAt(choice.getSelectedIndex());
            // A selected feature that is a Lifecycle is given the container through onEvent before
            // the tab is added.
            if (selected instanceof Lifecycle) {
                ((Lifecycle) selected).onEvent(temp);
            }

            Sprite icon = null;
            try {
                icon = Sprite.load("/task.png");
            } catch (IOException ignore) {
                ;
            }

            propertySheet.addTab("任务", icon, temp);
            
        }

        // Network tab;
        for (int i = 0; i < 1; i++) {
            TabbedPane propertySheet = tabPane;
            SettingsPanel panel = this;

            ChoiceBox host = new ChoiceBox(serverAddresses);

            if (Config.getInstance().getHost() != null) {
                // The stored host is compared after trimming. A host that is not listed keeps the
                // default selection.
                int index = serverAddresses.indexOf(Config.getInstance().getHost().trim());
                if (index != -1) {
                    host.select(index);
                }
            }
            host.setListener(new StringOptionListener(panel));

            ChoiceBox connection = new ChoiceBox(new Object[]{"高速", "代理"});
            // Only mode 2 selects the proxy entry, and every other mode shows the first entry.
            connection.select(Config.getInstance().getMode() == 2 ? 1 : 0);
            connection.setListener(new ToggleListener(panel, host));

            ChoiceBox timeout = new ChoiceBox(timeouts);

            // 选择超时秒数
            int index = timeouts.indexOf(String.valueOf(Config.getInstance().getConnectTimeout()));

            if (index == -1) {
                // 默认提供的选择列表不存在当前设置，
                // 判断为默认值
                Config.getInstance().setConnectTimeout(5);
                // The fallback is written back to Config at once, so that it matches the "5" entry
                // at index 0. It is stored only when OK is chosen.
                timeout.select(0);
            } else {
                timeout.select(index);
            }

            timeout.setListener(new IntOptionListener(panel));

            final Container temp = new Container();
            temp.setLayout(new ColumnLayout(2));

            temp.add(UiHelper.createMainPanel("连接", connection, 50));
            temp.add(UiHelper.createMainPanel("主机", host, 50));
            temp.add(UiHelper.createMainPanel("超时", timeout, 50));

            Sprite icon = null;
            try {
                icon = Sprite.load("/internet.png");
            } catch (IOException ignore) {
                ;
            }

            propertySheet.addTab("网络", icon, temp);
        }

        addWithConstraint("Center", tabPane);

        okButton = new NamedAction("确定");

        addCommand(okButton);
        // The dialog handles its own commands through onResult.
        setResultCallback(this);
    }

    /**
     * Only the OK command is handled. Config is written before BattleController, and each record
     * is updated when it exists and saved otherwise. With no record store nothing is written. An
     * IOException is printed and skips any remaining write, and the dialog stays open, since the
     * settings are not saved.
     */
    public final void onResult(ActionEvent event) {
        if (event.getSource() == okButton) {
            try {
                Storage recordStore = Storage.getInstance();

                if (recordStore != null) {
                    //判断配置文件是否存在
                    int recordId = recordStore.findRecord("config");
                    if (recordId != -1) {
                        recordStore.update(Config.getInstance(), "config", "config");
                    } else {
                        recordStore.save(Config.getInstance(), "config");
                    }

                    // BattleController is stored under its own record name, using the same
                    // update-or-save choice as Config.
                    recordId = recordStore.findRecord("fight");
                    if (recordId != -1) {
                        recordStore.update(BattleController.getInstance(), "fight", "fight");
                    } else {
                        recordStore.save(BattleController.getInstance(), "fight");
                    }
                }

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return;
            }

            // This is reached only when both writes succeed or when there is no record store.
            StatisticsPage.goBack();
        }
    }

	protected final boolean isFightLocked() {
		return false;
	}

    private Component usernameField = null;
    private ChoiceBox skillChooser;

    /**
     * An empty array leaves the list unchanged. Otherwise the default entry is put back first, and
     * null names are skipped. For example, {"A", null, "B"} gives the default entry, then A, then
     * B. Duplicates are kept.
     */
    public static void setSkills(String[] names) {
        if (names.length > 0) {
            skills.removeAllElements();
            skills.addElement("普通攻击");
            for (int i = 0; i < names.length; i++) {
                if (names[i] != null) {
                    skills.addElement(names[i]);
                }
            }
        }
    }
    
    /**
     * These getters return the shared static Vectors themselves, so a change made through them
     * reaches every dialog built later.
     */
    static Vector getServerAddresses() {
        return serverAddresses;
    }

    static Vector getTimeouts() {
        return timeouts;
    }

    static Vector getSkills() {
        return skills;
    }
    
    static Vector getPetSkills() {
        return petSkills;
    }
}
