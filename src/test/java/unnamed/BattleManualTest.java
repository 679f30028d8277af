/*
 * Checks manual battle mode. launch switches the 战斗 settings by key presses, then each test makes
 * the GameServer push battle lines and compares the commands the client answers with. Tests run in
 * name order and share the BattleController settings, so c_ ends with the skill set to 连斩 and no
 * pet skill, and d_ runs with those. end() closes each fight, so the next combat line starts a new
 * one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/**
 * J24 in 手动 mode with 人物技能 重击, 银币补血 开启 and 战斗信息 显示 (J19/J20), all chosen on the 战斗 tab.
 * The stand-in's party: 路飞 (id 1) with the deputy 索隆 (id 2); enemies 101, 102; skills 11 重击, 12 连斩; pet skill 21 撕咬.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleManualTest {
    /**
     * FOES begins with its own separator, so it can follow either the two-unit PARTY or the
     * one-unit party line that c_ builds.
     */
    static final String PARTY = "<r>combat\\n<r>person 001 路飞,1,1,100,100\\n<r>person 002 *索隆,10001,2,100,100";
    static final String FOES = "\\n<r>person 101 海盗甲,5,101,0,0\\n<r>person 102 海盗乙,6,102,100,0"
            + "\\n<r>skill|[11]重击\u00181|[12]连斩\u00183\\n<r>pets|[21]撕咬\u00181";

    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
        // Waits up to 5 s for the skill list to contain 重击, so that the RIGHT press on 人物技能 below
        // has it to select.
        for (int i = 0; i < 100 && !SettingsPanel.getSkills().contains("重击"); i++) {
            Harness.sleep(50);
        }
        // Key 0 opens the settings. The presses depend on the fixed row order of the 战斗 tab, so
        // adding or moving a row there shifts every DOWN count that follows.
        Harness.keys("0");
        Harness.press(ButtonName.RIGHT); // 战斗 tab
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 战斗模式 自动 -> 手动
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 银币补血 开启
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.RIGHT); // 人物技能 重击
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.DOWN);
        Harness.press(ButtonName.DOWN); // past 回合延迟
        Harness.press(ButtonName.RIGHT); // 战斗信息 显示
        Harness.press(ButtonName.SOFT1); // 确定
        // A shorter 回合延迟 than 1500 ms keeps the test quick.
        BattleController.getInstance().setTurnDelay(100);
    }

    static List<String> after(int from, int n) {
        // Shares BattleAutoTest's timing: up to 5 s for the lines, then 0.9 s more.
        return BattleAutoTest.after(from, n);
    }

    /** 命令 "kill": "f9" turns the game's own fighting off, each round "eft" then the moves, state shown, heal after the end. */
    @Test
    public void a_manualBattleWithHeal() throws Exception {
        int mark = Harness.server.received().size();
        Harness.command("kill");
        // The heal reply comes after the fight's end, so waiting for it means every round's
        // command has already been sent.
        assertTrue(Harness.awaitConsole("银币加血加精成功"));
        String got = after(mark, 8).toString();
        // Only the opening is fixed, because how many moves each round sends depends on the
        // settings.
        assertTrue(got, got.startsWith("[kill, f9, eft, eft, ") && got.indexOf("ksbx ok") != -1);
        assertTrue(got, got.indexOf("skill 11 ") != -1 && got.indexOf("peta 20") != -1);
        // Each round updates the unit and its deputy (S2, mended) and shows the battle state.
        String console = Harness.console().replace("\n", ""); // undo the console's wrapping
        assertTrue(console, console.indexOf("路飞：血量(90%) 精力(95%) [索隆：血量(95%) 精力(100%)]") != -1);
        assertTrue(console, console.indexOf("海盗甲：血量(0%) 精力(0%)") != -1);
    }

    /** One second after a start the game does not fight (DelayedCheckTask): the chosen skill on the first live enemy, then the deputy. */
    @Test
    public void b_firstTurnAfterStartUsesChosenSkill() throws Exception {
        int mark = Harness.server.received().size();
        Harness.server.say(PARTY + FOES);
        // Unit 101 is listed with 0,0 at the end and the skill goes to 102, so 101 counts as not
        // alive.
        assertEquals("[eft, skill 11 102, peta 20]", after(mark, 3).toString());
        end();
    }

    /** The command built per round: no skill gives "attack 20"; a no-target skill (mode 3); no deputy, no pet move; a chosen pet skill. */
    @Test
    public void c_commandRules() throws Exception {
        BattleController battle = BattleController.getInstance();
        // An empty skill name means no skill, so the round falls back to "attack 20".
        battle.setTargetSkill("");
        int mark = Harness.server.received().size();
        Harness.server.say(PARTY + FOES);
        assertEquals("[eft, attack 20, peta 20]", after(mark, 3).toString());

        battle.setTargetSkill("连斩");
        battle.setTargetPet("撕咬");
        mark = Harness.server.received().size();
        // No new combat line comes here, so the same fight goes on, and the changed skill and pet
        // settings take effect on this round.
        Harness.server.say("<r>act x\\n<r>lm 102,0,0");
        // 连斩 is id 12, sent with no target. 撕咬 is id 21, sent as "pets 21 20" because a pet skill
        // is chosen.
        assertEquals("[eft, skill 12, pets 21 20]", after(mark, 3).toString());
        end();

        // null clears the pet skill. With only 路飞 in the party there is no deputy, so the round
        // has no pet command at all.
        battle.setTargetPet(null);
        mark = Harness.server.received().size();
        Harness.server.say("<r>combat\\n<r>person 001 路飞,1,1,100,100" + FOES);
        assertEquals("[eft, skill 12]", after(mark, 2).toString());
        end();
    }

    /** The heal is armed by the end of a fight, for one location only. */
    @Test
    public void d_healOncePerFight() throws Exception {
        // Spends any heal armed by earlier fights. The 1 s wait lets its reply go out before the
        // mark, so it is not counted below.
        Harness.server.say("<title>橘子岛"); // uses up a heal armed before
        Harness.sleep(1000);
        int mark = Harness.server.received().size();
        Harness.server.say("<r>act x\\n<r>endfight");
        // Only the first location after the end sends the heal, so the later 橘子岛 adds nothing and
        // the list stays at two lines.
        Harness.server.say("<title>风车镇");
        Harness.server.say("<title>橘子岛");
        assertEquals("[eft, ksbx ok]", after(mark, 2).toString());
    }

    /**
     * Ends the current fight and waits for its one reply, so a mark taken later starts after it.
     */
    static void end() {
        int mark = Harness.server.received().size();
        Harness.server.say("<r>act x\\n<r>endfight");
        after(mark, 1);
    }
}
