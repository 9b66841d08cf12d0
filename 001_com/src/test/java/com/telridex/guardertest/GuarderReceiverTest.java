package com.telridex.guardertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;

/** The alarm-driven checks of GuarderReceiver (guarder.md B.3), and the boot and shutdown receivers. */
@RunWith(RobolectricTestRunner.class)
public class GuarderReceiverTest extends GuarderTestBase {
    private static final String FROM = "com.telridex.kirinsignage.ACT_START_FROM";

    /** Fires the guarder's armed alarm for this action, as AlarmManager would. */
    private void fire(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(a);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    private void installPlayer(boolean stopped) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PLAYER;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PLAYER;
        pi.applicationInfo.flags = stopped ? ApplicationInfo.FLAG_STOPPED : 0;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void checkSelfRestartsMainServiceWhenItIsNotRunning() {
        start();
        fire(GuarderReceiver.ACT_CHECK_SELF);
        assertNull(shadowOf(app).getNextStartedService());
        MainService.running = false;
        fire(GuarderReceiver.ACT_CHECK_SELF);
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), s.getComponent().getClassName());
        assertEquals("", s.getStringExtra(FROM));
    }

    @Test
    public void checkPlayerRestartsARunningPlayerThatIsNotInFront() throws Exception {
        start();
        installPlayer(false);
        fire(GuarderReceiver.ACT_CHECK_PLAYER);
        assertEquals("Force restart " + PLAYER + " because not running.", lastSent("com.telridex.kirinsignage.ACT_APP_STATE").getStringExtra("desc"));
        Intent a = nextActivity();
        assertEquals(PLAYER + "/.StartActivity", a.getComponent().flattenToShortString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, a.getFlags());
        assertFalse(a.hasExtra(FROM));

        // On LgHi3751 boards the kill also goes to the board's own killer.
        ShadowBuild.setDevice("LgHi3751V");
        setStatic(GuarderReceiver.class, "lastForceRestartPlayer", 0L);
        send(GuarderReceiver.ACT_RESTART_PLAYER);
        assertEquals(PLAYER, lastSent("com.android.lango.killapp").getStringExtra("packagename"));
    }

    @Test
    public void checkPlayerStartsAStoppedPlayerAndLeavesAMissingOneAlone() {
        start();
        fire(GuarderReceiver.ACT_CHECK_PLAYER);
        assertNull(nextActivity());
        installPlayer(true);
        fire(GuarderReceiver.ACT_CHECK_PLAYER);
        assertEquals("idlertime", nextActivity().getStringExtra(FROM));
        assertFalse(sentActions().contains("com.telridex.kirinsignage.ACT_APP_STATE"));
    }

    @Test
    public void checkPlayerWithoutUiStartsThePlayersService() {
        start();
        installPlayer(true);
        send("com.telridex.kirinsignage.ACT_SET_CONFIG", "name", "DefNoneUI", "value", "1");
        fire(GuarderReceiver.ACT_CHECK_PLAYER);
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(PLAYER + "/.MainService", s.getComponent().flattenToShortString());
        assertEquals("idlertime", s.getStringExtra(FROM));
        assertNull(nextActivity());
    }

    @Test
    public void checkPlayerDoesNothingWhenTheScreenIsOffOrTheCheckIsOff() {
        start();
        installPlayer(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        fire(GuarderReceiver.ACT_CHECK_PLAYER);
        assertNull(nextActivity());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        send("com.telridex.kirinsignage.ACT_SET_CONFIG", "name", "CheckPlayer", "value", "0");
        app.sendBroadcast(new Intent(app, GuarderReceiver.class).setAction(GuarderReceiver.ACT_CHECK_PLAYER));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextActivity());
    }

    @Test
    public void restartPlayerIsThrottledAndSkippedWithTheScreenOff() {
        start();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIsInteractive(false);
        send(GuarderReceiver.ACT_RESTART_PLAYER);
        assertNull(nextActivity());
        shadowOf(pm).setIsInteractive(true);
        send(GuarderReceiver.ACT_RESTART_PLAYER);
        send(GuarderReceiver.ACT_RESTART_PLAYER);
        assertEquals(PLAYER + "/.StartActivity", nextActivity().getComponent().flattenToShortString());
        assertNull(nextActivity());
    }

    @Test
    public void bootStartsMainServiceAndShutdownSetsTheFlag() {
        send(Intent.ACTION_BOOT_COMPLETED);
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), s.getComponent().getClassName());
        assertEquals("BOOT", s.getStringExtra(FROM));
        send("android.intent.action.RM_BOOT_COMPLETED");
        assertEquals("BOOT", shadowOf(app).getNextStartedService().getStringExtra(FROM));

        assertFalse(MainService.shutdowning);
        send(Intent.ACTION_SHUTDOWN);
        assertTrue(MainService.shutdowning);
    }
}
