package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEInputMethod;

/** J5 exit: 菜单 → 5 退出 asks 确认退出吗？; 取消 stays, 退出 sends quit and ends the MIDlet. */
public class SessionExitTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
        Harness.login();
    }

    /** A key press that does not wait for the UI thread, which the question blocks. */
    static void rawPress(ButtonName name) {
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        im.buttonPressed(J2SEDeviceButtonsHelper.getButton(name), '\0');
        im.buttonReleased(J2SEDeviceButtonsHelper.getButton(name), '\0');
    }

    static Form askExit() {
        Harness.press(ButtonName.SOFT2); // 菜单
        rawPress(ButtonName.KEY_NUM5); // 退出
        for (int i = 0; i < 100 && !(Display.getDisplay(Harness.robber).getCurrent() instanceof Form); i++) {
            Harness.sleep(50);
        }
        Form form = (Form) Display.getDisplay(Harness.robber).getCurrent();
        assertEquals("海贼辅助", form.getTitle());
        assertEquals("确认退出吗？", ((StringItem) form.get(0)).getText());
        assertEquals("取消", softKey("SOFT1"));
        assertEquals("退出", softKey("SOFT2"));
        return form;
    }

    static String softKey(String name) {
        for (Object o : DeviceFactory.getDevice().getSoftButtons()) {
            SoftButton b = (SoftButton) o;
            if (name.equals(b.getName()) && b.getCommand() != null) {
                return b.getCommand().getLabel();
            }
        }
        return null;
    }

    @Test
    public void cancelStaysAndExitQuitsTheGame() throws Exception {
        askExit();
        Harness.press(ButtonName.SOFT1); // 取消
        assertTrue(Harness.screen() instanceof BotController);
        assertFalse(Display.getDisplay(Harness.robber).getCurrent() instanceof Form);
        assertFalse(Harness.server.received().contains("quit"));

        askExit();
        SocketSession session = (SocketSession) Harness.robber.getClient();
        rawPress(ButtonName.SOFT2); // 退出
        assertTrue(Harness.server.awaitReceived("quit", 5000));
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(Harness.robber) != null; i++) {
            Harness.sleep(50);
        }
        assertNull("MIDlet not destroyed", MIDletBridge.getMIDletContext(Harness.robber));
        assertTrue("session threads left running", SocketSession.isStopped(session));
    }
}
