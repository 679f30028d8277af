/*
 * Launches the MIDlet once and checks its first screen. It then saves records, restarts the MIDlet
 * through MicroEmulator, and checks that the new instance loaded them. The settings to save are
 * built in new objects, and the running Config and BattleController are put back as the current
 * instances before the restart. The saved values therefore reach the new MIDlet only through
 * storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

/**
 * J1: the MIDlet starts on the console with the welcome text and the soft keys 登录 / 菜单, and
 * restores the saved "config" and "fight" records.
 */
public class LaunchTest {
    @BeforeClass
    public static void launch() throws Exception {
        Harness.start();
    }

    @Test
    public void showsConsoleWithWelcomeAndSoftKeys() throws Exception {
        // Both tests expect the main screen to be a BotController, so the check still holds after
        // a restart.
        Drawable screen = Harness.screen();
        assertTrue(screen instanceof BotController);
        assertTrue(Harness.console(), Harness.console().indexOf("欢迎使用海贼王辅助") != -1);
        assertEquals("登录", screen.leftCommand.getText());
        assertEquals("菜单", screen.rightCommand.getText());
    }

    /** Saves both records as 确定 does, then starts the MIDlet again, as a user does after 退出. */
    @Test
    public void restoresSavedRecordsKeepingTheJadPort() throws Exception {
        Config running = Config.getInstance();
        BattleController fight = BattleController.getInstance();
        // A separate Config and BattleController carry the values to save, so the running
        // instances keep their own settings.
        Config saved = new Config();
        saved.setPassword("saved");
        saved.setZone(3, "mjsdv8xu");
        saved.setAutoReconnect(false);
        saved.setHost("127.0.0.1");
        Storage.getInstance().save(saved, "config");
        BattleController savedFight = new BattleController();
        savedFight.setAutoMode(false);
        savedFight.setTargetSkill("连斩");
        Storage.getInstance().save(savedFight, "fight");
        // Restores the running instances before the restart, so values that appear afterwards must
        // have come from the records.
        Config.setInstance("mjsdv8xu", running);
        BattleController.setInstance(fight);

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        Robber first = Harness.robber;
        Harness.robber = (Robber) MIDletBridge.getCurrentMIDlet();
        assertNotSame(first, Harness.robber);
        Harness.sync();
        Config c = Config.getInstance();
        assertEquals("saved", c.getPassword());
        assertEquals("hz31", c.getZoneCode());
        assertFalse(c.isAutoReconnect());
        // saved only set a host, and the port still equals the one Harness.start wrote into the
        // JAD.
        assertEquals(Harness.server.getPort(), c.getPort());
        assertFalse(BattleController.getInstance().isAutoMode());
        assertEquals("连斩", BattleController.getInstance().getTargetSkill());
        assertTrue(Harness.screen() instanceof BotController);
    }
}
