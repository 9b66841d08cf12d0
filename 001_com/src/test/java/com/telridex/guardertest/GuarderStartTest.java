package com.telridex.guardertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.StartActivity;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** The start: StartActivity starts MainService, which arms its checks and restarts a player that went silent. */
@RunWith(RobolectricTestRunner.class)
public class GuarderStartTest extends GuarderTestBase {

    @Test
    public void startActivityStartsMainServiceWhichRestartsASilentPlayer() throws Exception {
        start();
        assertEquals("[activity " + StartActivity.class.getName() + ", service " + MainService.class.getName() + "]",
                host.events.subList(0, 2).toString());
        assertTrue(host.activities.get(0).isFinishing());
        assertTrue(MainService.running);
        assertNotNull(shadowOf(host.service(MainService.class)).getLastForegroundNotification());

        // After 10 s: the self check every 10 s and the player check every CheckPlayer (120) s.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            armed.add(shadowOf(a.operation).getSavedIntent().getAction() + " " + a.interval);
        }
        assertTrue(armed.toString(), armed.contains(GuarderReceiver.ACT_CHECK_SELF + " 10000"));
        assertTrue(armed.toString(), armed.contains(GuarderReceiver.ACT_CHECK_PLAYER + " 120000"));

        // The player shook hands, then nothing came for more than 16 s: the watchdog asks for the restart.
        send("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
        MainService.playerHandsnakeTime -= 17_000;
        waitForBroadcast(GuarderReceiver.ACT_RESTART_PLAYER);
        shadowOf(Looper.getMainLooper()).idle();
        host.follow();
        assertEquals("Force restart " + PLAYER + " because FORCE.", lastSent("com.telridex.kirinsignage.ACT_APP_STATE").getStringExtra("desc"));
        assertTrue(host.events.toString(), host.events.toString().contains("cmp=" + PLAYER + "/.StartActivity"));
    }

    private void waitForBroadcast(String action) throws InterruptedException {
        for (int i = 0; i < 50 && !sentActions().contains(action); i++) Thread.sleep(100);
        assertTrue(sentActions().toString(), sentActions().contains(action));
    }
}
