/*
 * Runs a route task that visits map points and lights a torch at each one, using server text to
 * decide when a step is done. reachMap records the current point, then either finishes the step at
 * once if the point is already in litFires or sends the torch command. showMessage, setChoices and
 * showHint parse the replies: they keep litFires and the hasCharges flag up to date, pick the
 * torch from the item list, and resend the torch command after a refuel or discard. onEvent adds a
 * mode box and a starting-location box built from the static locations list.
 */
package unnamed;

import cn.jalvotia.robber.Robber;
import cn.jalvotia.robber.UiHelper;

import java.util.Vector;

/**
 * 火炬任务：在各个图点点燃火炬
 * 
 */
public final class FireTask extends RouteTask {
    
    private static FireTask instance = new FireTask();
    
    /** 最后一个进行点火的图点 */
    private String lastFireTarget = null;
    /** 已经点过火炬的图点 */
    private Vector litFires = new Vector();
    
    /** 火炬是否还有燃料 */
    private boolean hasCharges = true;

    /**
     * These are the starting points shown in onEvent, each a short code paired with its display
     * label.
     */
    private static Vector locations = new Vector();
    
    static {
        locations.addElement(new LabeledValue("fcz", "风车镇"));
        locations.addElement(new LabeledValue("hjjd", "海军基地"));
        locations.addElement(new LabeledValue("jzz", "橘子岛"));
        locations.addElement(new LabeledValue("gzc", "果汁村"));
        locations.addElement(new LabeledValue("lkd", "洛克镇"));
        locations.addElement(new LabeledValue("blue", "食神岛"));
        locations.addElement(new LabeledValue("hsct", "海上餐厅"));
        locations.addElement(new LabeledValue("gyd", "蝙蝠岛"));
        locations.addElement(new LabeledValue("xhy", "小花园"));
        locations.addElement(new LabeledValue("xrzd", "仙人掌岛"));
        locations.addElement(new LabeledValue("xyd", "星月岛"));
        locations.addElement(new LabeledValue("fbc", "珍宝暗礁"));
        locations.addElement(new LabeledValue("sea", "海域"));
        locations.addElement(new LabeledValue("cgg", "冬之岛"));
        locations.addElement(new LabeledValue("htdl", "鲸鱼岛"));
        locations.addElement(new LabeledValue("kky", "鱼人领域"));
        locations.addElement(new LabeledValue("migong", "地下迷宫"));
    }

    private FireTask() {
        groupCount = 54;
    }

    public static FireTask getInstance() {
        return instance;
    }

    public final void resume() {
        super.resume();
        startLoading();
    }

    public final void start() {
        super.start();
        startLoading();
    }

    protected final void reachMap(String target) {
        // The point is stored before the check so that later server replies can be credited to it.
        this.lastFireTarget = target;
        if (target != null && litFires.contains(target)) {
            Log.debug("已经在此图点过火炬");
            finishStep();
            return;
        }
        
        System.out.println("在" + mapName + "点火炬");
        // The point is marked as lit as soon as the command is sent; showMessage removes it again
        // if the torch turns out to have no fuel.
        if (lastFireTarget != null && !litFires.contains(lastFireTarget)) {
            litFires.addElement(lastFireTarget);
        }
        Robber.getInstance().getClient().sendText("m5 2");
    }

    public final void showMessage(String message) {
        super.showMessage(message);
        // A success reply finishes the step only if it contains both a success phrase and a score
        // phrase.
        if (message != null && (message.indexOf("点火成功") != -1 || message.indexOf("点燃火炬成功") != -1)
                && (message.indexOf("你目前的圣火积分为") != -1 || message.indexOf("你目前的点火积分为") != -1)) {
            if (lastFireTarget != null && !litFires.contains(lastFireTarget)) {
                litFires.addElement(lastFireTarget);
            }
            Robber.getInstance().getClient().sendText("cnt");
            finishStep();
            return;
        }
        // With an empty torch, the point is unmarked and hasCharges is cleared. After a one-second
        // pause, cnt and the same m5 2 command are sent, so setChoices picks the torch again with
        // the no-charges reply.
        if (message != null && message.indexOf("这只火炬已经没有燃料了") != -1) {
            if (lastFireTarget != null) {
                litFires.removeElement(lastFireTarget);
            }
            hasCharges = false;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
            }
            Robber.getInstance().getClient().sendText("cnt\nm5 2");
            return;
        }
        // On confirmation of the refill, hasCharges is set again and the torch command is resent
        // after a one-second pause.
        if (message != null && message.indexOf("燃料填充完毕") != -1 && message.indexOf("将火炬的可用次数填充为") != -1) {
            hasCharges = true;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
            }
            Robber.getInstance().getClient().sendText("cnt\nm5 2");
            return;
        }
        // When the server says this point was already lit, it is recorded and the step finishes
        // without lighting.
        if (message != null && message.indexOf("你已经在这里点过火炬了") != -1) {
            if (lastFireTarget != null && !litFires.contains(lastFireTarget)) {
                litFires.addElement(lastFireTarget);
            }
            finishStep();
            return;
        }
    }

    public final void setChoices(String choice, String[] options) {
        super.setChoices(choice, options);
        // Only a prompt beginning with 辅助物品 is handled. The first option that names a torch but
        // not torch fuel is chosen, by its 1-based position.
        if (choice != null && choice.startsWith("辅助物品")) {
            for (int i = 0; i < options.length; i++) {
                if (options[i].indexOf("火炬") != -1 &&
                        options[i].indexOf("火炬燃料") == -1) {
                    Log.debug("找到火炬：" + (i + 1));
                    // The reply is the index followed by 0 when the torch has charges. Without
                    // charges it is followed by 1, or by m and 1 on separate lines for a 祥云 torch.
                    // For example, a plain third option without charges gives "3 1".
                    Robber.getInstance().getClient().sendText((i + 1) + " " +
                            (hasCharges ? "0" :
                            (options[i].indexOf("祥云") != -1 ? "m\n1" : "1")));
                    return;
                }
            }
            Robber.getInstance().showText("没有找到火炬");
            return;
        }
    }

    public final void showHint(String hint) {
        super.showHint(hint);
        // A hint that the 祥云 torch was discarded resets hasCharges and resends the torch command
        // after a one-second pause.
        if (hint.indexOf("你丢弃了") != -1 &&
                hint.indexOf("海贼祥云火炬") != -1) {
            hasCharges = true;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ie) {
            }
            Robber.getInstance().getClient().sendText("cnt\nm5 2");
            return;
        }
    }

    protected final String getMapFile() {
        return "/fire.xml";
    }

    public final String toString() {
        return "火炬任务";
    }
    
    public final void onEvent(Container panel) {
        super.onEvent(panel);
        
        ChoiceBox modeBox = new ChoiceBox(new Object[]{"全图", "选择"});
        modeBox.setListener(new ModeChangeListener(this));
        ChoiceBox init = new ChoiceBox(locations);
        init.setListener(new LocationChangeListener(this));
        
        panel.add(UiHelper.createMainPanel("模式", modeBox, 50));
        panel.add(UiHelper.createMainPanel("初始", init, 50));
    }

    static Vector getLocations() {
        return locations;
    }
}
