package com.telridex.guardertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.telridex.kiringuarder.CrashHandler;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.device.DeviceUtils;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.watchdog2.PlayerWatchdogThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The two watchdog threads MainService starts, the reboot chain they end in, and the crash report (guarder.md B.5). */
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest extends GuarderTestBase {

    private int timesRebooted() {
        return shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted();
    }

    /** A handshake that came 17 s ago: the player has been silent longer than the watchdog's 16 s. */
    private void silentPlayer() {
        send("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
        MainService.playerHandsnakeTime -= 17_000;
    }

    private boolean restartAsked(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (sentActions().contains(GuarderReceiver.ACT_RESTART_PLAYER)) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void noRestartAfterARecentTouchOrANormalExit() throws Exception {
        start();
        send("com.telridex.kirinsignage.ACT_TOUCH_EVENT");
        silentPlayer();
        assertFalse(restartAsked(2300));
        send("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        GuarderReceiver.setLastTouchStamp(0);
        assertFalse(restartAsked(2300));
    }

    @Test
    public void tooManyRestartsWithinHalfAnHourRebootTheDevice() throws Exception {
        start();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof PlayerWatchdogThread) {
                Field count = PlayerWatchdogThread.class.getDeclaredField("abnormalCount");
                count.setAccessible(true);
                count.set(t, 50);
                Field window = PlayerWatchdogThread.class.getDeclaredField("windowStartTime");
                window.setAccessible(true);
                window.set(t, System.currentTimeMillis());
            }
        }
        silentPlayer();
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Reboot system because the player is frequently abnormal!", ShadowToast.getTextOfLatestToast());
        assertFalse(sentActions().contains(GuarderReceiver.ACT_RESTART_PLAYER));
        assertEquals(0, timesRebooted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 20 && timesRebooted() == 0; i++) Thread.sleep(100);
        assertEquals(1, timesRebooted());
    }

    /** Sets the default time zone so that the local clock now reads hh:mm:00.1. */
    private static void localTimeNow(int hh, int mm) {
        long msOfDay = Math.floorMod(System.currentTimeMillis(), 86_400_000L);
        long offset = Math.floorMod((hh * 60 + mm) * 60_000L + 100 - msOfDay, 86_400_000L);
        if (offset > 43_200_000L) offset -= 86_400_000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "guarder-test"));
    }

    private boolean appStateSent(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (sentActions().contains("com.telridex.kirinsignage.ACT_APP_STATE")) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void dailyRebootAtForceRebootAtAndNoneWhenItIsUnsetOrNotATime() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        start();
        localTimeNow(0, 0);
        assertFalse(appStateSent(2300));

        send("com.telridex.kirinsignage.ACT_SET_CONFIG", "name", "ForceRebootAt", "value", "abc");
        assertFalse(appStateSent(2300));

        send("com.telridex.kirinsignage.ACT_SET_CONFIG", "name", "ForceRebootAt", "value", "12:00");
        localTimeNow(12, 0);
        assertTrue(appStateSent(3500));
        assertEquals("Reboot system, because ForceRebootAt...time:12:00", lastSent("com.telridex.kirinsignage.ACT_APP_STATE").getStringExtra("desc"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 20 && timesRebooted() == 0; i++) Thread.sleep(100);
        assertEquals(1, timesRebooted());
    }

    @Test
    public void rebootChainFollowsTheDevice() throws Exception {
        start();
        ShadowBuild.setModel("dolphin");
        DeviceUtils.rebootDevice(app);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.REBOOT", ask.getAction());
        assertFalse(ask.getBooleanExtra("android.intent.extra.KEY_CONFIRM", true));

        ShadowBuild.setModel("DS830");
        DeviceUtils.rebootDevice(app);
        assertEquals("reboot now\n", shellLog());

        ShadowBuild.setModel("robolectric");
        ShadowBuild.setDevice("LgHi3751V");
        DeviceUtils.rebootDevice(app);
        assertTrue(sentActions().contains("android.intent.action.reboot"));

        ShadowBuild.setDevice("robolectric");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        DeviceUtils.rebootDevice(app);
        assertTrue(sentActions().contains("android.intent.action.REBOOT"));
        assertEquals(0, timesRebooted());
    }

    @Test
    public void anUncaughtExceptionIsReportedToThePlayer() throws Exception {
        start();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Method handle = CrashHandler.class.getDeclaredMethod("handleCrash", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom", new RuntimeException("cause")));
        Intent crash = lastSent("com.telridex.kirinsignage.ACT_APP_CRASH");
        assertEquals("Guarder", crash.getStringExtra("module"));
        assertTrue(crash.getLongExtra("time", 0) > 0);
        String report = crash.getStringExtra("crash");
        assertTrue(report, report.contains("versionName=1.0") && report.contains("IllegalStateException: boom") && report.contains("RuntimeException: cause"));
    }
}
