/*
 * Starts and stops main playback to follow today's "A" content schedule, but only when
 * SchPullUpPlay is "1". refreshTime turns the current or next play window into start and end
 * stamps, and run checks them once a second. With no current activity, it sends a start broadcast
 * once the start time has passed. While an activity is current, it stops playback after the window
 * ends and then moves on to the next window. When there is no window, it stops only playback that
 * this thread started.
 */
package com.telridex.kirinsignage.threads;

import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.content.ContentScheduler;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleThread extends Thread {
    /**
     * A start stamp of 0 means no window was found for the rest of today.
     */
    private long startStamp = 0;
    private long endStamp = 0;
    /**
     * Set only when this thread sends the start broadcast, and used so that early stops apply only
     * to playback it started.
     */
    private boolean startedBySchedule = false;

    /**
     * If any item covers the present, the window starts now. Otherwise it starts at the next
     * boundary. The end is the next boundary after that start. For example, at 09:30 with an item
     * playing and the next boundary at 11:00, the window runs from "09:30" to "11:00".
     */
    public void refreshTime() {
        String startTime = "";
        String endTime = "";
        startStamp = 0;
        endStamp = 0;
        ArrayList<ContentInfo> list = ContentManager.loadContentData("A");
        if (list != null) {
            ArrayList<ContentInfo> today = ContentManager.buildTodayData(list);
            if (today != null) {
                if (ContentManager.anyThisTime(today)) {
                    startTime = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
                } else {
                    startTime = ContentScheduler.findNextBoundary(today, null);
                }
                AppLog.logForClass(ScheduleThread.class, "refreshTime...startTime=" + startTime);
                if (startTime != null) {
                    startStamp = DateUtils.timeOfDayToMillis(startTime);

                    endTime = ContentScheduler.findNextBoundary(today, startTime);
                    // With no later boundary, the window stays open until the end of the day.
                    if (endTime == null) {
                        endTime = "24:00";
                    }
                    AppLog.logForClass(ScheduleThread.class, "refreshTime...endTime=" + endTime);
                    endStamp = DateUtils.timeOfDayToMillis(endTime);
                }
            }
        }
    }

    @Override
    public void run() {
        // The default is "0", so the thread exits at once unless the setting is explicitly "1".
        String _SchPullUpPlay = AppSettings.readSetting("SchPullUpPlay", "", "0");
        AppLog.logForClass(ScheduleThread.class, "run..._SchPullUpPlay=" + _SchPullUpPlay);
        if (!"1".equals(_SchPullUpPlay)) {
            return;
        }

        refreshTime();
        AppLog.logForClass(ScheduleThread.class, "run...startStamp=" + startStamp + ",endStamp=" + endStamp);

        while (RuntimeState.clientRunning) {
            long nowStamp = System.currentTimeMillis();
            if (startStamp > 0) {
                if (RuntimeState.getCurrentActivity() != null) {
                    // A future start means the window moved on after a refresh, so playback this
                    // thread started before that point is stopped.
                    if (startStamp > nowStamp && this.startedBySchedule && PlayControl.isMainActivityRunning()) {
                        AppLog.logForClass(ScheduleThread.class, "run...mainRunningBySch=" + this.startedBySchedule + ",startStamp=" + startStamp + ",nowStamp=" + nowStamp);
                        this.startedBySchedule = false;
                        BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_STOP_MAINPLAY");
                    }
                    AppLog.logForClass(ScheduleThread.class, "run...endStamp=" + endStamp + ",nowStamp=" + nowStamp);
                    // Past the end, main playback is stopped whether or not this thread started
                    // it. The next window is then loaded, and if none is left, startStamp becomes
                    // 0.
                    if (endStamp > 0 && nowStamp > endStamp) {
                        if (PlayControl.isMainActivityRunning()) {
                            this.startedBySchedule = false;
                            BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_STOP_MAINPLAY");
                        }

                        refreshTime();
                    }
                } else {
                    AppLog.logForClass(ScheduleThread.class, "run...startStamp=" + startStamp + ",nowStamp=" + nowStamp);
                    // Repeats the start broadcast every second until an activity becomes current.
                    if (nowStamp > startStamp) {
                        this.startedBySchedule = true;
                        BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_START_MAINPLAY");
                    }
                }
            } else {
                // With no window left, only playback that this thread started is stopped.
                if (this.startedBySchedule && PlayControl.isMainActivityRunning()) {
                    AppLog.logForClass(ScheduleThread.class, "run...mainRunningBySch=" + this.startedBySchedule + ",startStamp=" + startStamp + ",nowStamp=" + nowStamp);
                    this.startedBySchedule = false;
                    BroadcastHelper.sendBroadcastAction("com.telridex.kirinsignage.ACT_STOP_MAINPLAY");
                }
            }

            SystemUtil.sleepQuietly(1000);
        }
    }
}
