/*
 * Schedules timed power on and off for one device family in two ways: setTbd through
 * PowerOnOffManager, and setTbdForYs through setpoweronoff broadcasts. Each first clears any
 * existing schedule. If enabled, it then posts a Runnable 200 ms later on a Handler of the calling
 * thread, which parses both times and sends the new schedule. Times are yyyy-MM-dd HH:mm:ss
 * strings turned into {year, month, day, hour, minute} arrays with a 1-based month. isYs detects
 * the device type and caches the answer.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.Intent;
import android.os.Handler;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.tbd.TimingBootShutdown;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import startest.ys.com.poweronoff.PowerOnOffManager;

public class YsDevice {
    ///////////////////底层定时开关机的处理/////////////////////////////////////////////////////////////

    public static void setTbd(final String ontime, final String offtime, final boolean enabled)
    {
        AppLog.logForClass(YsDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
         // With no manager the call logs and returns before clearing anything.
         final PowerOnOffManager manager = PowerOnOffManager.getInstance(AppSettings.getContext());
        if (manager == null) {

            AppLog.logForClass(YsDevice.class, "setTbd...manager is null");
            return;
        }

        manager.clearPowerOnOffTime();
        if (enabled) {
            // The no-argument Handler uses the current thread's Looper, so the caller must be on a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(df.parse(offtime));
                        // enabled is final and true inside the Runnable, so each ternary takes its
                        // first branch. A string with month 03 gives Calendar.MONTH 2, stored as
                        // 3.
                        int toOffYear = enabled ? c.get(Calendar.YEAR) : 0;
                        int toOffMonth = enabled ? c.get(Calendar.MONTH) + 1 : 0;
                        int toOffDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
                        int toOffHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
                        int toOffMin = enabled ? c.get(Calendar.MINUTE) : 0;
                        int[] times_off = new int[]{toOffYear, toOffMonth, toOffDay, toOffHour, toOffMin};

                        c.setTime(df.parse(ontime));
                        int toOnYear = enabled ? c.get(Calendar.YEAR) : 0;
                        int toOnMonth = enabled ? c.get(Calendar.MONTH) + 1 : 0;
                        int toOnDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
                        int toOnHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
                        int toOnMin = enabled ? c.get(Calendar.MINUTE) : 0;
                        int[] times_on = new int[]{toOnYear, toOnMonth, toOnDay, toOnHour, toOnMin};
                        // The on-time array goes first and the off-time array second.
                        manager.setPowerOnOff(times_on, times_off);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }
    }


    private static int ysFlag = -1;
    public static boolean isYs() {
        if (ysFlag != -1) { return ysFlag == 1; }
        if ("YS".equalsIgnoreCase(AppSettings.getBoardType())) {
            ysFlag = 1;
            return true;
        }

        String flag = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.ys.factroy.code");
        // True only for board type "YS", or for a non-empty persist.ys.factroy.code that is not
        // "sunshine". RkDevice.isYx treats "sunshine" as its own.
        ysFlag = (flag==null || flag.isEmpty() || flag.equalsIgnoreCase("sunshine")) ? 0 : 1;
        return ysFlag == 1;
    }

    public static void setTbdForYs(final String ontime, final String offtime, final boolean enabled)
    {
        // The log entry carries TimingBootShutdown's class tag rather than this class.
        AppLog.logForClass(TimingBootShutdown.class, "setTbdForYS." +
                "ontime=" + ontime + ",offtime=" + offtime + ",enabled="+ enabled);

        Intent intentTimerOff = new Intent("android.intent.action.setpoweronoff");
        // The clear broadcast sends the same all-zero array as both timeoff and timeon, with
        // enable false.
        int[] timers = new int[]{0, 0, 0, 0, 0};
        intentTimerOff.putExtra("timeoff", timers);
        intentTimerOff.putExtra("timeon", timers);
        intentTimerOff.putExtra("enable", false);
        BroadcastHelper.sendIncludingBackground(intentTimerOff);

        if (enabled) {
            final Handler handler = new Handler();
            // The same 200 ms delay as in setTbd puts the schedule broadcast after the clear.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(df.parse(offtime));
                        int toOffYear = enabled ? c.get(Calendar.YEAR) : 0;
                        int toOffMonth = enabled ? c.get(Calendar.MONTH) + 1 : 0;
                        int toOffDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
                        int toOffHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
                        int toOffMin = enabled ? c.get(Calendar.MINUTE) : 0;

                        // only schedule when the off time falls on today
                        Calendar now = Calendar.getInstance();
                        // Only the day-of-month field is compared with the current date; month and
                        // year are not checked. If the days differ, nothing is sent and the
                        // earlier clear stays in effect.
                        if (toOffDay != now.get(Calendar.DAY_OF_MONTH)) {
                            return;
                        }
                        int[] times_off = new int[]{toOffYear, toOffMonth, toOffDay, toOffHour, toOffMin};
                        c.setTime(df.parse(ontime));
                        int toOnYear = enabled ? c.get(Calendar.YEAR) : 0;
                        int toOnMonth = enabled ? c.get(Calendar.MONTH) + 1 : 0;
                        int toOnDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
                        int toOnHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
                        int toOnMin = enabled ? c.get(Calendar.MINUTE) : 0;
                        int[] times_on = new int[]{toOnYear, toOnMonth, toOnDay, toOnHour, toOnMin};

                        Intent scheduleIntent = new Intent("android.intent.action.setpoweronoff");
                        scheduleIntent.putExtra("timeoff", times_off);
                        scheduleIntent.putExtra("timeon", times_on);
                        // enabled is true at this point, so this broadcast switches the schedule
                        // back on.
                        scheduleIntent.putExtra("enable", enabled);
                        BroadcastHelper.sendIncludingBackground(scheduleIntent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }
    }
}
