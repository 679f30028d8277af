package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** J8: the server's messages in the console, through Robber's filters and rewrites. */
public class SessionMessagesTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    static int marks;

    /**
     * Sends a marker, each line as a frame of its own, then a marker; returns the console lines
     * between the markers (the console keeps only its 50 newest lines).
     */
    static String shown(String... frames) throws Exception {
        String begin = "始" + ++marks;
        String end = "完" + marks;
        Harness.server.say("<pmg>" + begin);
        for (String f : frames) {
            Harness.server.say(f);
        }
        Harness.server.say("<pmg>" + end);
        assertTrue(Harness.awaitConsole(end + "\n"));
        String c = Harness.console();
        return c.substring(c.lastIndexOf(begin + "\n") + begin.length() + 1, c.lastIndexOf(end + "\n"));
    }

    @Test
    public void showsPopupsHintsPrivateMessagesExperienceAndPlace() throws Exception {
        String shown = shown("<pmg>普通弹窗", "<msg>一条提示", "<pmg>你得到120经验\\n<pmg>你的副官得到60经验",
                "<pmg(i)(c:[~ok]确定|)>公告：今晚维护", "<imold\u001dx\u001d{12}李四\u001d3456x>李四：你好啊",
                "<title>海军基地（一）");
        assertEquals("普通弹窗\n一条提示\n人120经验，副60经验\n公告：今晚维护\n[hh:mm]李四：你好啊\n",
                shown.replaceAll("\\[\\d\\d:\\d\\d\\]", "[hh:mm]"));
        assertTrue(Harness.server.awaitReceived("ok", 3000));
        assertEquals("海贼辅助[海军基地]", Harness.field(Drawable.class, "title").get(Harness.screen()));
    }

    @Test
    public void hidesAndRewritesAsItsFiltersSay() throws Exception {
        assertEquals("", shown("<msg>对手的等级是10级", "<msg>你的包裹看上去快满了,还剩3格", "<msg>你现在有信，按9 1可快速查看",
                "<msg>海鸥飞走了", "<msg>某人任命成陆战副官，进入陆战时", "<msg>大家的航路上又增添了一份师徒恩情",
                "<pmg>恭喜你的副官升到21级"));
        assertEquals("你好\n提示{a}\na{\n长一点\n恭喜你的人物等级升到36级\n阵营聊天开关已经关闭\n别人可以邀请你组队\n银币加血加精成功\n",
                shown("<msg>你好", "<msg>提示{a}", "<msg>a{", "<msg>长一点{未完...", "<pmg>恭喜你的人物等级升到36级\u001a按确定",
                        "<pmg>阵营聊天开关已经关闭，你将收不到阵营聊天", "<pmg>组队开关已经打开，别人可以邀请你组队",
                        "<pmg>你恢复了100点血和80点蓝，花费20银币"));
        Harness.server.say("<title>洛克镇");
        assertEquals("你已经在洛克镇点过火炬\n", shown("<pmg>你已经在这里点过火炬了"));
    }

    /** A frame whose length header comes in two reads is read whole, and so is the next one. */
    @Test
    public void readsAHeaderSplitOverTwoReads() throws Exception {
        Harness.server.splitHeader = true;
        try {
            assertEquals("头分两次到\n", shown("<pmg>头分两次到"));
        } finally {
            Harness.server.splitHeader = false;
        }
    }
}
