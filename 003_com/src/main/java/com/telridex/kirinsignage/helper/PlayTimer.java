/*
 * Measures one play interval in whole seconds: a start call records the time, a stop call logs the
 * elapsed seconds through VisitorLogger and clears it, so a stop without a start logs nothing.
 */
package com.telridex.kirinsignage.helper;

import com.telridex.kirinsignage.records.VisitorLogger;

public class PlayTimer {
    private static long playStartTime;
    public static void trackPlayTime(boolean started) {
        if (started) {
            playStartTime = System.currentTimeMillis();
        } else {
            if (playStartTime > 0) {
                long curTime = System.currentTimeMillis();
                int duration = (int) ((curTime - playStartTime) / 1000);
                playStartTime = 0;
                VisitorLogger.logVisitorDetail(null, 0, 0, duration, 0);
            }
        }
    }
}
