/*
 * Stand-in for the Konka TV firmware's com.konka.android.tv.KKTimerManager (timed power on and off); each setting is
 * recorded (StubCalls) and kept.
 */
package com.konka.android.tv;

import android.content.Context;

import com.telridex.stubs.StubCalls;

public class KKTimerManager {

    private static KKTimerManager instance;
    private int onWeek, onHour, onMinute, offDelay;
    private boolean onEnabled, offEnabled;

    public static synchronized KKTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new KKTimerManager();
        }
        return instance;
    }

    public void setOnTime(int week, int hour, int minute) {
        StubCalls.record("KKTimerManager.setOnTime", week, hour, minute);
        onWeek = week;
        onHour = hour;
        onMinute = minute;
    }

    public void setTimingOnEnable(boolean enable) {
        StubCalls.record("KKTimerManager.setTimingOnEnable", enable);
        onEnabled = enable;
    }

    public void setOffTimeDelay(int delay) {
        StubCalls.record("KKTimerManager.setOffTimeDelay", delay);
        offDelay = delay;
    }

    public void setTimingOffEnable(boolean enable) {
        StubCalls.record("KKTimerManager.setTimingOffEnable", enable);
        offEnabled = enable;
    }
}
