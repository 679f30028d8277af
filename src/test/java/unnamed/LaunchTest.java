package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1: the MIDlet starts on the console with the welcome text and the soft keys 登录 / 菜单. */
public class LaunchTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    @Test
    public void showsConsoleWithWelcomeAndSoftKeys() throws Exception {
        Drawable screen = Harness.screen();
        assertTrue(screen instanceof BotController);
        assertTrue(Harness.console(), Harness.console().indexOf("欢迎使用海贼王辅助") != -1);
        assertEquals("登录", screen.leftCommand.getText());
        assertEquals("菜单", screen.rightCommand.getText());
    }
}
