/*
 * Runs the GameServer and the MIDlet in one JVM and gives tests ways to drive and read them. It
 * presses keys through MicroEmulator's input method, pauses so the UI threads can catch up, reads
 * the console through private fields, and fills in the command form. server and robber are static
 * and shared by every test in a class, so start must run before any other helper. LaunchTest
 * replaces robber after it restarts the MIDlet.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEInputMethod;

import cn.jalvotia.robber.Robber;
import stubs.GameServer;

/**
 * Test helper: the stand-in server and the MIDlet started in-process in MicroEmulator, as
 * run.sh joins them; key presses on the emulated phone; the console's text.
 */
final class Harness {
    /**
     * Both fields are set by start, and every helper reads them, so calling a helper before start
     * fails with a null.
     */
    static GameServer server;
    static Robber robber;

    /** Starts the stand-in (bad password "wrong") and the MIDlet; extra lines go into the JAD. */
    static Robber start(GameServer stand, String extraJad) throws Exception {
        server = stand;
        server.start();
        // The JAD holds the server's host and port. extraJad goes after the port line, so it must
        // be whole lines, each ending in '\n'.
        File jad = File.createTempFile("robber", ".jad");
        jad.deleteOnExit();
        Writer w = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8");
        w.write("MIDlet-1: Robber,,cn.jalvotia.robber.Robber\nMIDlet-Name: Robber\nMIDlet-Vendor: jalvotia\n"
                + "MIDlet-Version: 1.0\nhost: 127.0.0.1\nport: " + server.getPort() + "\n" + extraJad);
        w.close();
        // Record stores are kept in memory, so every JVM starts with no saved records. The MIDlet
        // class is loaded from the test classpath.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--propertiesjad",
                jad.getPath(), "cn.jalvotia.robber.Robber"});
        // Headless.main has started the MIDlet by now, so the bridge hands back the running
        // instance.
        robber = (Robber) MIDletBridge.getCurrentMIDlet();
        sync();
        return robber;
    }

    static Robber start() throws Exception {
        return start(new GameServer(0, "wrong", false), "");
    }

    /** Presses and releases a phone key: SOFT1, SOFT2, UP, DOWN, LEFT, RIGHT, SELECT, KEY_NUM0..9, KEY_STAR. */
    static void press(ButtonName name) {
        // Presses and releases with no wait between them, so the MIDlet sees a single stroke
        // rather than a repeat. The sync after it lets assertions see the key's effect.
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        im.buttonPressed(J2SEDeviceButtonsHelper.getButton(name), '\0');
        im.buttonReleased(J2SEDeviceButtonsHelper.getButton(name), '\0');
        sync();
    }

    static void keys(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            // '*' maps to KEY_STAR, and a digit maps to KEY_NUM plus that digit by name.
            press(c == '*' ? ButtonName.KEY_STAR : ButtonName.getButtonName("KEY_NUM" + c));
        }
    }

    /** Waits until the lcdui event thread and the UI's own dispatch thread have run what was queued. */
    static void sync() {
        // Three rounds, each queueing an empty task on both threads with a 60 ms pause, about 180
        // ms in all. Work done on one thread can queue more work on the other.
        for (int i = 0; i < 3; i++) {
            Display.getDisplay(robber).callSerially(new Runnable() {
                public void run() {
                }
            });
            sleep(60);
            DisplayManager.getInstance().callSerially(new Runnable() {
                public void run() {
                }
            });
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception, so the test fails instead of carrying
            // on with a shortened wait.
            throw new RuntimeException(e);
        }
    }

    /** The console's lines (emoticons as {code}), joined with newlines. */
    static String console() throws Exception {
        Vector lines = (Vector) field(MenuPanel.class, "lines").get(robber.getConsole());
        StringBuffer out = new StringBuffer();
        // Holding the Vector's lock means no line can be added while the loop walks it.
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                Vector effects = (Vector) field(EffectList.class, "commands").get(lines.elementAt(i));
                for (int j = 0; j < effects.size(); j++) {
                    out.append(effects.elementAt(j));
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Waits up to 15 s for the console to show text. */
    static boolean awaitConsole(String text) throws Exception {
        // 300 polls of 50 ms each give 15 s.
        for (int i = 0; i < 300; i++) {
            if (console().indexOf(text) != -1) {
                return true;
            }
            sleep(50);
        }
        return false;
    }

    /** Logs in as 登录 does (password "pass"); waits for 登录成功 and the client's "selspl", "cnt". */
    static void login() throws Exception {
        // The password is set directly in Config, then SOFT1 starts the login. Both the console
        // text and the client's "cnt" must appear, otherwise the error shows the console and every
        // line received.
        cn.jalvotia.robber.Config.getInstance().setPassword("pass");
        press(ButtonName.SOFT1);
        if (!awaitConsole("登录成功") || !server.awaitReceived("cnt", 15000)) {
            throw new AssertionError("no login:\n" + console() + "server received: " + server.received());
        }
    }

    /** Sends a raw command as a user does: key * (命令), the text typed in, 确定 (right soft key). */
    static void command(String text) {
        press(ButtonName.KEY_STAR);
        // Waits up to 2 s (100 × 20 ms) for an lcdui Form. If none appears, the cast below fails.
        for (int i = 0; i < 100 && !(Display.getDisplay(robber).getCurrent() instanceof javax.microedition.lcdui.Form); i++) {
            sleep(20);
        }
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) Display.getDisplay(robber).getCurrent();
        ((javax.microedition.lcdui.TextField) form.get(0)).setString(text);
        press(ButtonName.SOFT2);
    }

    static Drawable screen() {
        // Sync first, so a pending screen switch has taken effect before the current screen is
        // read.
        sync();
        return DisplayManager.getInstance().getCurrentScreen();
    }

    static Field field(Class type, String name) throws Exception {
        // getDeclaredField only sees fields declared on that exact class, so callers must pass the
        // declaring class, such as MenuPanel for "lines".
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
