package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import cn.jalvotia.robber.UiHelper;
import stubs.GameServer;

/** Frame decoding: wire frames through InputReaderTask's steps, UiHelper and PacketParser. */
public class SessionFrameTest {
    final List<String> calls = new ArrayList<String>();
    final PacketParser parser = new PacketParser(null);

    public SessionFrameTest() {
        parser.addListener((PacketListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {PacketListener.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        String s = m.getName();
                        for (int i = 0; a != null && i < a.length; i++) {
                            s += (i == 0 ? " " : ",") + (a[i] instanceof Object[] ? Arrays.toString((Object[]) a[i]) : a[i]);
                        }
                        calls.add(s);
                        return null;
                    }
                }));
    }

    /** One frame as the reader decodes it: header, XOR chain, records; returns the calls it caused. */
    List<String> feed(byte[] plain) {
        byte[] f = GameServer.frame(plain);
        byte[] body = Arrays.copyOfRange(f, 2, 2 + UiHelper.readFrameLength(f));
        UiHelper.xorChain(body, f[0]);
        calls.clear();
        UiHelper.parsePackets(body, parser);
        return calls;
    }

    List<String> feed(String lines) throws Exception {
        return feed(lines.getBytes("UTF-8"));
    }

    @Test
    public void oneFrameIsOneBatchInOrder() throws Exception {
        assertEquals(Arrays.asList("setOptions [1:路飞 35级, 2:索隆 20级]", "refresh"),
                feed("<r>charset|1:路飞 35级|2:索隆 20级\n"));
        assertEquals(Arrays.asList("confirmLogin", "setKillCycle 3", "setText 风车镇", "refresh"),
                feed("<log_suc>\n<r>killcycle 3\n<title>风车镇（新手村）\n"));
    }

    @Test
    public void skipsBinaryRecordsPlainAndUnfinishedLines() throws Exception {
        byte[] text = "plain\n<pmg>后面\n<pmg>没有换行".getBytes("UTF-8");
        byte[] data = new byte[5 + text.length];
        data[1] = 3; // a record of 3 bytes after its 2-byte length
        System.arraycopy(text, 0, data, 5, text.length);
        assertEquals(Arrays.asList("showMessage 后面", "refresh"), feed(data));
        assertEquals(Arrays.asList(), feed("<pmg>x"));
    }

    @Test
    public void aBadMessageDoesNotDeafenTheNextBatch() throws Exception {
        assertEquals(Arrays.asList("refresh"), feed("<r>killcycle x\n<pmg>同批\n"));
        assertEquals(Arrays.asList("showMessage 下一批", "refresh"), feed("<pmg>下一批\n"));
    }

    @Test
    public void sumsExperienceAndKeepsOnlyQuestPopups() throws Exception {
        assertEquals(Arrays.asList("addExperience 200,60", "showMessage 你得到80经验，河蟹的诱惑任务条件已满足",
                "showMessage 故事王给你10经验", "refresh"), feed("<pmg>你得到120经验\n<pmg>你的副官得到60经验\n"
                + "<pmg>你得到80经验，河蟹的诱惑任务条件已满足\n<pmg>故事王给你10经验\n"));
    }

    @Test
    public void readsTicketQuitAnnouncementAndControlCodes() throws Exception {
        assertEquals(Arrays.asList("setTicket T0K3N42", "confirmQuit", "showError 公告：维护", "showHint 红字了",
                "refresh"), feed("<pmg(_)(t:T0K3N42)>游戏角色各线互通，请重新进入\n"
                + "<pmg(c:[e]确定|[d]取消)>推荐使用UCWEB浏览器，是否下载？\n<pmg(i)(c:[~ok]确定|)>公告：维护\n"
                + "<msg>红\u001b[字\u001d了\n"));
    }
}
