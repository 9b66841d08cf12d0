package com.telridex.kissdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.telridex.kissdk.sys.SysController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Timed boot and shutdown: the server's on/off command reaches the board's timer (the alarms of a plain board). */
@RunWith(RobolectricTestRunner.class)
public class SdkTbdTest extends SdkTestBase {

    @Test
    public void onOffCommandSetsStandbyAndWakeupAlarms() {
        assertTrue(SysController.executeCommand(app,
                "{\"ctltype\":5,\"enabled\":1,\"ontime\":\"07:00\",\"offtime\":\"22:00\"}"));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        boolean standby = false, wakeup = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            String action = shadowOf(a.operation).getSavedIntent().getAction();
            String at = hm.format(new Date(a.getTriggerAtMs()));
            if (action.endsWith("ACT_SYS_STANDBY")) standby = at.equals("22:00");
            if (action.endsWith("ACT_SYS_WAKEUP")) wakeup = at.equals("07:00");
        }
        assertTrue(standby);
        assertTrue(wakeup);
    }

    @Test
    public void disabledTbdSetsNoAlarm() {
        AppSettings.writeSetting("DisableTBD", "", "1");
        SysController.executeCommand(app, "{\"ctltype\":5,\"enabled\":1,\"ontime\":\"07:00\",\"offtime\":\"22:00\"}");
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }
}
