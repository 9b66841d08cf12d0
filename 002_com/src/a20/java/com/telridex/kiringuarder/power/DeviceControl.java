/*
 * Maps power requests (standby, wake, shutdown, reboot, backlight, timed on/off and clock setting)
 * onto the vendor interface that matches a platform string, compared case-insensitively. Each
 * public method tests known platform names first and only then falls back on DeviceModeChecker's
 * normal or special mode. It reaches the system through PowerManagerHelper, shell commands,
 * broadcasts or vendor managers. Scheduling paths take two yyyy-MM-dd HH:mm:ss timestamps, t1 and
 * t2, and reformat them per vendor. The Hi3751 and Mstar clock branches parse yyyyMMdd.HHmmss.
 * Every method is static and keeps no state beyond MainService's context.
 */
package com.telridex.kiringuarder.power;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.smdt.SmdtManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tv.TvPictureManager;
import com.telteren.android.tv.TvTimerManager;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.custom.AlarmBroadcaster;
import com.telridex.kiringuarder.custom.FactoryMode;
import com.telridex.kiringuarder.guard.ShellRunner;
import com.telridex.kiringuarder.system.PowerManagerHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import platform.mode.DeviceModeChecker;
import power.PowerScheduler;
import startest.ys.com.poweronoff.PowerOnOffManager;

public class DeviceControl {

    /**
     * A null platform fails every equalsIgnoreCase test and reaches the mode checks; when neither
     * normal nor special mode holds, the device still sleeps through PowerManagerHelper.
     */
    public static void standby(String platform) {
        if ("SysUser".equalsIgnoreCase(platform)) {
            PowerManagerHelper.sleep(MainService.getAppContext());
        } else if ("XHZK".equalsIgnoreCase(platform)) {
            // XHZK has no sleep call: the panel is switched off through FactoryMode and the audio
            // call takes true where powerOn passes false, both with 2.
            FactoryMode.setLcdState(false);
            FactoryMode.setAudioState(true, 2);
        } else if ("Mstar".equalsIgnoreCase(platform)) {
            TvCommonManager.getInstance().standbySystem("standby");
        } else if (DeviceModeChecker.isNormalMode()) {
            PowerManagerHelper.sleep(MainService.getAppContext());
            return;
        } else if (DeviceModeChecker.isSpecialMode()) {
            // Writing standby to /sys/power/state asks the Linux kernel to suspend directly,
            // outside the framework power manager.
            ShellRunner.runCommand("echo standby>/sys/power/state");
            return;
        } else {
            PowerManagerHelper.sleep(MainService.getAppContext());
        }
    }

    /**
     * Hi3751 route: parses start as yyyyMMdd.HHmmss in the default time zone, where the part after
     * the dot, 083015, reads as 08:30:15. It then sets the system wall clock to that instant and
     * broadcasts RTC_TIME_UPDATE. An unparseable string returns before the clock is touched.
     */
    private static void setPlayerValue(String start, String keyword) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss");
        Date date = null;

        try {
            date = format.parse(start);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);

        AlarmManager mAlarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.setTime(mCalendar.getTimeInMillis());
        Intent intent = new Intent("android.tvservice.intent.action.RTC_TIME_UPDATE");
        MainService.getAppContext().sendBroadcast(intent);
    }

    /**
     * SysUser and any unlisted platform hand start and keyword to guard.DeviceControl, Hi3751 sets
     * the system clock, and Mstar passes the parsed instant to the TV timer manager.
     */
    public static void setPlayerPair(String platform, String start, String keyword) {
        if ("SysUser".equalsIgnoreCase(platform)) {
            com.telridex.kiringuarder.guard.DeviceControl.setAlarmTime(start, keyword);
        } else if ("Hi3751".equalsIgnoreCase(platform)) {

            setPlayerValue(start, keyword);

        } else if ("Mstar".equalsIgnoreCase(platform)) {
            clearPlayerValue(start, keyword);
        } else {
            com.telridex.kiringuarder.guard.DeviceControl.setClockMillis(start, keyword);
        }
    }

    /**
     * Routes a timed power on/off request to one of six platform handlers; any other platform,
     * null included, gets no action. t1 and t2 pass through unchanged and each handler decides
     * which is used where.
     */
    public static void scheduleSwitch(String platform, String t1, String t2, boolean open) {
        if ("SMDT".equalsIgnoreCase(platform)) {
            setSmdtSwitchTimes(t1, t2, open);
        } else if ("ZY3188".equalsIgnoreCase(platform)) {
            applySchedule(t1, t2, open);
        } else if ("XHZK".equalsIgnoreCase(platform)) {
            setPowerTimeRange(t1, t2, open);
        } else if ("Maide".equalsIgnoreCase(platform)) {
            setClockTime(t1, t2, open);
        } else if ("RRA64".equalsIgnoreCase(platform)) {
            doNothing(t1, t2, open);
        } else if ("YSnew".equalsIgnoreCase(platform)) {
            schedulePowerOnOff(t1, t2, open);
        }
    }

    /**
     * SMDT handler: reduces t2 to the first hour:minute argument and t1 to the second, with flag
     * "1" when open and "0" otherwise. Fields are not zero-padded, so 08:05:00 becomes "8:5"; with
     * open false both become "0:0". If either string fails to parse, no call is made.
     */
    @SuppressLint("SimpleDateFormat")
    private static void setSmdtSwitchTimes(String t1, String t2, boolean open) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(sdf.parse(t2));

            String onStr;
            int hour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
            int min = open ? mCalendar.get(Calendar.MINUTE) : 0;
            onStr = hour + ":" + min;

            mCalendar.setTime(sdf.parse(t1));
            String offStr;

            hour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
            min = open ? mCalendar.get(Calendar.MINUTE) : 0;
            offStr = hour + ":" + min;

            SmdtManager sm = SmdtManager.create(MainService.getAppContext());
            if (sm != null) {
                sm.smdtSetTimingSwitchMachine(onStr, offStr, open ? "1" : "0");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Mstar has a backlight switch here; every other platform leaves the backlight unchanged.
     */
    public static void setBacklight(String platform, boolean open) {
        if ("Mstar".equalsIgnoreCase(platform)) {
            if (!open) {
                TvPictureManager.getInstance().disableBacklight();
            } else {
                TvPictureManager.getInstance().enableBacklight();
            }
        }

    }

    /**
     * Same branch order as standby but with no Mstar branch, so Mstar falls through to the mode
     * checks.
     */
    public static void powerOn(String platform) {
        if ("SysUser".equalsIgnoreCase(platform)) {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
        } else if ("XHZK".equalsIgnoreCase(platform)) {
            FactoryMode.setLcdState(true);
            FactoryMode.setAudioState(false, 2);
        } else if (DeviceModeChecker.isNormalMode()) {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
        } else if (DeviceModeChecker.isSpecialMode()) {
            ShellRunner.runCommand("echo on>/sys/power/state");
        } else {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
        }
    }

    /**
     * Mstar route: converts start (yyyyMMdd.HHmmss, default time zone) to epoch milliseconds for
     * TvTimerManager.setClkTime; a parse failure returns without calling it.
     */
    private static void clearPlayerValue(String start, String keyword) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss");
        long triggerAtMillis = 0L;

        try {
            triggerAtMillis = format.parse(start).getTime();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        TvTimerManager.getInstance().setClkTime(triggerAtMillis, true);

    }

    /**
     * ZY3188 handler: each timestamp is split at spaces into a date token and a time token, and
     * the time is cut to HH:mm, so 08:30:00 becomes 08:30. With open, t1 is sent as power-on and
     * t2 as power-off; a string without a space skips only its own broadcast. Without open, only
     * the power-off is cancelled.
     */
    private static void applySchedule(String t1, String t2, boolean open) {

        if (MainService.getAppContext() != null) {
            if (open) {
                String[] time = t1.split(" ");
                if (time != null && time.length >= 2) {
                    String dst = time[0];
                    String shm = time[1];
                    if (shm.length() > 5) {
                        shm = shm.substring(0, 5);
                    }
                    AlarmBroadcaster.sendPowerOnTime(MainService.getAppContext(), dst, shm);
                }

                time = t2.split(" ");
                if (time != null && time.length >= 2) {
                    String dst = time[0];
                    String shm = time[1];
                    if (shm.length() > 5) {
                        shm = shm.substring(0, 5);
                    }
                    AlarmBroadcaster.sendPowerOffTime(MainService.getAppContext(), dst, shm);
                }
            } else {
                AlarmBroadcaster.cancelPowerOff(MainService.getAppContext());
            }

        }

    }


    /**
     * Special mode, and any state that is neither normal nor special, powers off through the shell
     * with reboot -p; Mstar goes to standby rather than off.
     */
    public static void shutdown(String platform) {

        if ("SysUser".equalsIgnoreCase(platform)) {
            com.telridex.kiringuarder.guard.DeviceControl.sendShutdownBroadcast(MainService.getAppContext());
        } else if ("Mstar".equalsIgnoreCase(platform)) {
            TvCommonManager.getInstance().standbySystem("standby");
        } else if (DeviceModeChecker.isSpecialMode() || !DeviceModeChecker.isNormalMode()) {
            ShellRunner.runCommand("reboot -p");
        } else {
            com.telridex.kiringuarder.guard.DeviceControl.sendShutdownBroadcast(MainService.getAppContext());
        }
    }

    /**
     * XHZK handler: swapping spaces and colons for dashes and keeping 16 characters turns
     * yyyy-MM-dd HH:mm:ss into yyyy-MM-dd-HH-mm, dropping seconds. t2 goes first, t1 second. A
     * string under 16 characters throws StringIndexOutOfBoundsException to the caller.
     */
    private static void setPowerTimeRange(String t1, String t2, boolean open) {
        FactoryMode.setPowerOffOnTime(t2.replace(" ", "-").replace(":", "-").substring(0, 16),
                t1.replace(" ", "-").replace(":", "-").substring(0, 16), open);
    }

    /**
     * Unlike shutdown, special mode is tested before normal mode, and a state that is neither
     * sends the reboot broadcast and then also runs reboot now.
     */
    public static void reboot(String platform) {

        if ("SysUser".equalsIgnoreCase(platform)) {
            com.telridex.kiringuarder.guard.DeviceControl.sendRebootBroadcast(MainService.getAppContext());
        } else if ("Mstar".equalsIgnoreCase(platform)) {
            TvCommonManager.getInstance().rebootSystem("reboot");
        } else if (DeviceModeChecker.isSpecialMode()) {
            ShellRunner.runCommand("reboot now");
        } else if (DeviceModeChecker.isNormalMode()) {
            com.telridex.kiringuarder.guard.DeviceControl.sendRebootBroadcast(MainService.getAppContext());
        } else {
            com.telridex.kiringuarder.guard.DeviceControl.sendRebootBroadcast(MainService.getAppContext());
            ShellRunner.runCommand("reboot now");
        }

    }

    /**
     * Maide handler: t2 goes to setPowerOff and t1 to setPowerOn as years since 2000, month, day,
     * hour and minute. Calendar.MONTH counts from zero, so March (2) is sent as 3. If t2 fails to
     * parse nothing is scheduled; if only t1 fails, setPowerOff has already run. Without open both
     * schedules are cancelled.
     */
    private static void setClockTime(String t1, String t2, boolean open) {
        if (open) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(sdf.parse(t2));

                int onYear = open ? mCalendar.get(Calendar.YEAR) - 2000 : 0;
                int onMonth = open ? mCalendar.get(Calendar.MONTH) + 1 : 0;
                int onDay = open ? mCalendar.get(Calendar.DAY_OF_MONTH) : 0;
                int onHour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
                int onMinute = open ? mCalendar.get(Calendar.MINUTE) : 0;

                PowerScheduler.setPowerOff(MainService.getAppContext(), onYear, onMonth, onDay, onHour, onMinute);

                mCalendar.setTime(sdf.parse(t1));
                int offYear = open ? mCalendar.get(Calendar.YEAR) - 2000 : 0;
                int offMonth = open ? mCalendar.get(Calendar.MONTH) + 1 : 0;
                int offDay = open ? mCalendar.get(Calendar.DAY_OF_MONTH) : 0;
                int offHour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
                int offMinute = open ? mCalendar.get(Calendar.MINUTE) : 0;

                PowerScheduler.setPowerOn(MainService.getAppContext(), offYear, offMonth, offDay, offHour, offMinute);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            PowerScheduler.cancelPowerOn(MainService.getAppContext());
            PowerScheduler.cancelPowerOff(MainService.getAppContext());
        }
    }

    /**
     * RRA64 requests make no platform call, so scheduling has no effect there.
     */
    @SuppressLint("SimpleDateFormat")
    private static void doNothing(String t1, String t2, boolean open) {
        if (MainService.getAppContext() == null) {
            return;
        }
    }

    /**
     * YSnew handler: every call first clears stored times, so a request without open only clears.
     * Otherwise t1 becomes the on array and t2 the off array, with full years and one-based
     * months, set 200 ms later. The new Handler binds to the calling thread's Looper, which must
     * exist or its constructor throws.
     */
    private static void schedulePowerOnOff(String t1, String t2, boolean open) {
        PowerOnOffManager powerOnOffManager = PowerOnOffManager.getInstance(MainService.getAppContext());
        if (powerOnOffManager == null) {
            return;
        }
        powerOnOffManager.clearPowerOnOffTime();

        if (!open) {
            return;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(sdf.parse(t2));

                    int offYear = open ? mCalendar.get(Calendar.YEAR) : 0;
                    int offMonth = open ? mCalendar.get(Calendar.MONTH) + 1 : 0;
                    int offDay = open ? mCalendar.get(Calendar.DAY_OF_MONTH) : 0;
                    int offHour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
                    int offMinute = open ? mCalendar.get(Calendar.MINUTE) : 0;
                    int[] mOff = new int[]{offYear, offMonth, offDay, offHour, offMinute};

                    mCalendar.setTime(sdf.parse(t1));
                    int onYear = open ? mCalendar.get(Calendar.YEAR) : 0;
                    int onMonth = open ? mCalendar.get(Calendar.MONTH) + 1 : 0;
                    int onDay = open ? mCalendar.get(Calendar.DAY_OF_MONTH) : 0;
                    int onHour = open ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
                    int onMinute = open ? mCalendar.get(Calendar.MINUTE) : 0;
                    int[] mOn = new int[]{onYear, onMonth, onDay, onHour, onMinute};
                    powerOnOffManager.setPowerOnOff(mOn, mOff);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, 200);
    }
}
