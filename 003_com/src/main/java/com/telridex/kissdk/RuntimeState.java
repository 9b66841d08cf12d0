/*
 * Process-wide mutable statics for client and login state, the foreground activity, and a cached
 * boot time. getBootStamp estimates boot time as the wall clock minus elapsedRealtime and reuses
 * the stored value when the two differ by at most 30 seconds. getDayStartTime takes the later of
 * that stamp and DateUtils' time for "00:00", and getElapsedSeconds counts from there.
 */
package com.telridex.kissdk;

import android.app.Activity;
import android.os.SystemClock;

import com.telridex.kissdk.utils.DateUtils;

import melvirex.Core.AppPrefs;

public class RuntimeState {
    public static boolean enabledFlag = true;
    public static int maxSeqId = -1;
    public static boolean loginInProgress = false;
    public static int loginRetryCount = 0;
    public static boolean inquireLoopRunning = false;

    public static boolean clientRunning = false;
    public static boolean shuttingDown = false;

    private static Activity currentActivity = null;

    private static long bootStamp = 0;

    public static long getDayStartTime() {
        long ss = getBootStamp();
        long ds = DateUtils.timeOfDayToMillis("00:00");
        // Returns whichever comes later, so elapsed time since boot and since "00:00" are measured
        // from the same start.
        if (ss >= ds) return ss;
        return ds;
    }

    public static long getElapsedSeconds() {
        long current = System.currentTimeMillis();
        long start = getDayStartTime();
        // Integer division truncates, so 1999 ms counts as 1 second.
        return (current - start) / 1000;
    }

    public static long getBootStamp() {
        if (bootStamp > 0)
            return bootStamp;
        long old = AppPrefs.getLong(AppSettings.getContext(), "bootStamp");
        // Estimates boot time from the wall clock. Example: stored 1,000,000 and computed
        // 1,020,000 differ by 20,000 ≤ 30,000, so 1,000,000 is kept; a larger gap stores the new
        // value.
        bootStamp = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long delta = Math.abs(bootStamp - old);
        if (delta <= 30000L) {
            bootStamp = old;
        } else {
            AppPrefs.putLong(AppSettings.getContext(), "bootStamp", bootStamp);
        }
        return bootStamp;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity act) {
        currentActivity = act;
    }
}
