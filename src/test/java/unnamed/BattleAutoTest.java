/*
 * Checks the automatic battle mode of one running MIDlet against the GameServer that Harness
 * starts. Each test notes how many lines the server has received, then makes the server push
 * battle lines or types a command, and compares the lines sent back after that mark. Tests run in
 * name order on the same MIDlet, so the experience totals checked in c_ build on the ones counted
 * in b_. The statistics page is read into plain text through private fields, the same way Harness
 * reads the console.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.impl.ButtonName;

/** J24 in 自动 mode (the default), J31's experience figures, J20 off: BattleController as the first listener. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleAutoTest {
    @BeforeClass
    public static void launch() throws Exception {
        // start must run first, because login presses a key on the MIDlet that start launched and
        // waits on Harness.server, which start sets.
        Harness.start();
        Harness.login();
    }

    /** The lines the stand-in received after its first {@code from}, once there are {@code n} (5 s at most) and 0.9 s more. */
    static List<String> after(int from, int n) {
        // Polls every 50 ms, at most 100 times, so about 5 s. If the count never arrives the loop
        // just ends, and the caller's exact-list assertion then shows the shorter list.
        for (int i = 0; i < 100 && Harness.server.received().size() < from + n; i++) {
            Harness.sleep(50);
        }
        // The extra 0.9 s lets any line beyond the expected n arrive, so the exact-list assertions
        // also catch unexpected sends.
        Harness.sleep(900);
        List<String> all = Harness.server.received();
        // Returns a view of the tail of the list. For example, from 7 with 10 lines received, it
        // gives the last three.
        return all.subList(from, all.size());
    }

    /** A round before any battle start: no Event, so only "f9" goes out (BattleController.endRound). */
    @Test
    public void a_roundWithoutStartSendsF9Only() throws Exception {
        // The mark is taken before say, so only the replies to this round are compared.
        int mark = Harness.server.received().size();
        Harness.server.say("<r>act 海盗甲受到10点伤害\\n<r>lm 101,90,0\\n<r>endfight");
        assertEquals("[f9]", after(mark, 1).toString());
        assertTrue(Harness.awaitConsole("第<1>回合结束"));
    }

    /** 命令 "kill": the stand-in's battle runs to its end; each round "eft", experience shown and counted, no heal. */
    @Test
    public void b_autoBattleRunsFromKillToExperience() throws Exception {
        int mark = Harness.server.received().size();
        Harness.command("kill");
        assertTrue(Harness.server.awaitReceived("kill", 5000));
        // Waiting for the experience line first makes sure the whole fight has ended before the
        // sent lines are collected.
        assertTrue(Harness.awaitConsole("人120经验，副60经验"));
        List<String> got = after(mark, 4);
        // The start carries "auto 1": the game already fights by itself, so no "f9", no moves.
        assertEquals("[kill, eft, eft, eft]", got.toString());
        assertTrue(Harness.console().indexOf("第<2>回合结束") != -1);

        // Key 9 opens 統計 and text reads it while it is the current screen. SOFT2 then returns to
        // the main screen, where the next test expects to start.
        Harness.keys("9");
        String stats = text(Harness.screen());
        assertTrue(stats, stats.indexOf("人物经验：120") != -1 && stats.indexOf("副官经验：60") != -1);
        Harness.press(ButtonName.SOFT2);
    }

    /** Experience of later fights adds up, in the console line and in 统计. */
    @Test
    public void c_experienceAddsUp() throws Exception {
        // Two figures on one line are summed: 10 + 5 = 15 for the person, which gives 120 + 15 =
        // 135 with b_'s total. The deputy gets 60 + 7 = 67.
        Harness.server.say("<r>act x\\n<r>endfight\\n<pmg>你得到10经验和5经验\\n<pmg>你的副官得到7经验");
        assertTrue(Harness.awaitConsole("人15经验，副7经验"));
        Harness.keys("9");
        String stats = text(Harness.screen());
        assertTrue(stats, stats.indexOf("人物经验：135") != -1 && stats.indexOf("副官经验：67") != -1);
        Harness.press(ButtonName.SOFT2);
    }

    /** A start without the trailing "auto" line: the game does not fight by itself, so 自动 sends "f9" first. */
    @Test
    public void d_startWithoutAutoLineSendsF9ThenEft() throws Exception {
        int mark = Harness.server.received().size();
        Harness.server.say("<r>combat\\n<r>person 001 路飞,1,1,100,100\\n<r>person 101 海盗甲,5,101,100,0");
        assertEquals("[f9, eft]", after(mark, 2).toString());
        // Closes this fight so that no battle is still open when a later test starts.
        Harness.server.say("<r>act x\\n<r>endfight");
    }

    /**
     * Walks the page's private logView, its MenuPanel lines, and each line's EffectList commands,
     * appending their toString and a '\n' per line. A rename of any of these three fields breaks
     * it.
     */
    static String text(Drawable page) throws Exception {
        Object view = Harness.field(StatisticsPage.class, "logView").get(page);
        Vector lines = (Vector) Harness.field(MenuPanel.class, "lines").get(view);
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            Vector effects = (Vector) Harness.field(EffectList.class, "commands").get(lines.elementAt(i));
            for (int j = 0; j < effects.size(); j++) {
                out.append(effects.elementAt(j));
            }
            out.append('\n');
        }
        return out.toString();
    }
}
