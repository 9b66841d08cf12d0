/*
 * Static entry points that carry out power, schedule, clock and app-install commands, picking a
 * device-specific mechanism from the controlType string. Each public method compares controlType
 * case-insensitively against fixed names, then calls a vendor manager, a shell command through
 * ShellRunner, or a helper in the same-named class in the guard package. The private helpers turn
 * "yyyy-MM-dd HH:mm:ss" or "yyyyMMdd.HHmmss" strings into the field layout each vendor API
 * expects. Most paths read the shared context from MainService.getAppContext(), so that context
 * must be available before these methods are called.
 */
package com.telridex.kiringuarder.power;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.smdt.SmdtManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.jws.JwsManager;
import com.telteren.android.tv.TvCommonManager;
import com.telteren.android.tv.TvPictureManager;
import com.telteren.android.tv.TvTimerManager;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.custom.AlarmBroadcaster;
import com.telridex.kiringuarder.custom.FactoryMode;
import com.telridex.kiringuarder.custom.system.SystemCommands;
import com.telridex.kiringuarder.guard.ShellRunner;
import com.telridex.kiringuarder.system.PowerManagerHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import device.mode.DeviceModeChecker;
import power.PowerScheduler;
import startest.ys.com.poweronoff.PowerOnOffManager;

public class DeviceControl {

    /**
     * "SysUser", and any other type that matches no branch below, ends in
     * PowerManagerHelper.sleep; the shell write to /sys/power/state is used only by a rooted app
     * that is not a system app.
     */
    public static void standby(String controlType){
        if (!"SysUser".equalsIgnoreCase(controlType)) {
            if ("XHZK".equalsIgnoreCase(controlType)) {
                // Standby on "XHZK" turns the panel off and passes true to the audio state, the
                // mirror of what powerOn passes.
                FactoryMode.setLcdState(false);
                FactoryMode.setAudioState(true, 2);
                return;
            }
            if ("Mstar".equalsIgnoreCase(controlType)) {
                TvCommonManager.getInstance().standbySystem("standby");
                return;
            }
            if (!DeviceModeChecker.isSystemApp() && DeviceModeChecker.hasRoot()) {
                ShellRunner.runCommand("echo standby>/sys/power/state");
                return;
            }
        }
        PowerManagerHelper.sleep(MainService.getAppContext());
    }


    /**
     * Only "Mstar" has a backlight path; every other controlType leaves the backlight untouched;
     * false disables it and true enables it.
     */
    public static void setBacklight(String controlType, boolean aBoolean) {

        if ("Mstar".equalsIgnoreCase(controlType)) {
            if (!aBoolean) {
                TvPictureManager.getInstance().disableBacklight();
            } else{
                TvPictureManager.getInstance().enableBacklight();
            }
        }
    }


    /**
     * Unlike standby there is no "Mstar" branch here, so "Mstar" devices take the root shell path
     * or fall back to PowerManagerHelper.wakeUp.
     */
    public static void powerOn(String controlType) {
        if ("SysUser".equalsIgnoreCase(controlType)) {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
            return;
        }
        if ("XHZK".equalsIgnoreCase(controlType)) {
            FactoryMode.setLcdState(true);
            FactoryMode.setAudioState(false, 2);
            return;
        }
        if (!DeviceModeChecker.isSystemApp() && DeviceModeChecker.hasRoot()) {
            ShellRunner.runCommand("echo on>/sys/power/state");
        } else {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
        }
    }

    /**
     * Sets a clock or alarm from time1 and time2; the guard-package class has the same simple name
     * as this one, which is why its calls are fully qualified.
     */
    public static void setPowerSchedule(String controlType, String time1, String time2) {
        if ("SysUser".equalsIgnoreCase(controlType)) {
            com.telridex.kiringuarder.guard.DeviceControl.setAlarmTime(time1,time2);
        } else if ("Hi3751".equalsIgnoreCase(controlType)) {
            setRtcTime(time1, time2);
        } else if ("Mstar".equalsIgnoreCase(controlType)) {
            setTvClock(time1, time2);
        } else {
            // Any controlType not matched above, including an unrecognised one, lands here.
            com.telridex.kiringuarder.guard.DeviceControl.setClockMillis(time1, time2);
        }
    }

    /**
     * Sets or clears the daily on/off pair, with time1 as the power-on time and time2 as the
     * power-off time; an unknown controlType does nothing.
     */
    public static void scheduleSwitch(String controlType, String time1, String time2, boolean enable) {

        if ("SMDT".equalsIgnoreCase(controlType)) {
            setSmdtSwitchTimes(time1,time2, enable);
        } else if ("ZY3188".equalsIgnoreCase(controlType)) {
            applySchedule(time1,time2,enable);
        } else if ("XHZK".equalsIgnoreCase(controlType)) {
            setPowerTimeRange(time1,time2,enable);
        } else if ("Maide".equalsIgnoreCase(controlType)) {
            setClockTime(time1, time2, enable);
        } else if ("RRA64".equalsIgnoreCase(controlType)) {
            doNothing(time1, time2, enable);
        } else if ("YSnew".equalsIgnoreCase(controlType)) {
            schedulePowerOnOff(time1, time2, enable);
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" strings: after the replacements the pattern reads
     * "yyyy-MM-dd-HH-mm-ss" and the first 16 characters "yyyy-MM-dd-HH-mm" are kept, so a shorter
     * string throws StringIndexOutOfBoundsException.
     */
    private static void setPowerTimeRange(String arg1, String arg2, boolean flag) {
        String time1 = arg1;
        String time2 = arg2;
        time1 = time1.replace(" ", "-");
        time1 = time1.replace(":", "-");
        time2 = time2.replace(" ", "-");
        time2 = time2.replace(":", "-");
        // The off time (arg2) is passed before the on time (arg1).
        FactoryMode.setPowerOffOnTime(time2.substring(0,16),
                time1.substring(0,16),
                flag
        );
    }

    /**
     * When flag is false both scheduled times are cancelled and the strings are never parsed; when
     * true, the flag ternaries inside always take their first branch.
     */
    private static void setClockTime(String onTimeStr, String offTimeStr, boolean flag) {
        if(flag) {
            String standardTimeStr = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat timeSDF = new SimpleDateFormat(standardTimeStr);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(timeSDF.parse(offTimeStr));
                // The year is sent as an offset from 2000 and the month made 1-based, since
                // Calendar.MONTH starts at 0: a parsed year of 2031 in March gives 31 and 3.
                int yearPowerOff = flag ? calendar.get(Calendar.YEAR) - 2000 : 0;
                int monthPowerOff = flag ? calendar.get(Calendar.MONTH) + 1 : 0;
                int dayPowerOff = flag ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
                int hourPowerOff = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
                int minutePowerOff = flag ? calendar.get(Calendar.MINUTE) : 0;
                PowerScheduler.setPowerOff(MainService.getAppContext(),
                        yearPowerOff,
                        monthPowerOff,
                        dayPowerOff,
                        hourPowerOff,
                        minutePowerOff);

                // Power-off is set first, so a parse failure on the on time leaves the new off
                // time in place and the on time unchanged.
                calendar.setTime(timeSDF.parse(onTimeStr));
                int yearPowerOn = flag ? calendar.get(Calendar.YEAR) - 2000 : 0;
                int monthPowerOn = flag ? 1 + calendar.get(Calendar.MONTH) : 0;
                int dayPowerOn = flag ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
                int hourPowerOn = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
                int minutePowerOn = flag ? calendar.get(Calendar.MINUTE) : 0;
                PowerScheduler.setPowerOn(MainService.getAppContext(),
                        yearPowerOn,
                        monthPowerOn,
                        dayPowerOn,
                        hourPowerOn,
                        minutePowerOn);


            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else {
            PowerScheduler.cancelPowerOn(MainService.getAppContext());
            PowerScheduler.cancelPowerOff(MainService.getAppContext());
        }


    }

    /**
     * Both strings are parsed even when flag is false, so an unparsable string skips the vendor
     * call entirely; a disable then sends "0:0" for both times with a "0" flag.
     */
    @SuppressLint("SimpleDateFormat")
    private static void setSmdtSwitchTimes(String arg1, String arg2, boolean flag) {
        // smdt
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(arg2));
            int hourOff = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
            int minuteOff = flag ? calendar.get(Calendar.MINUTE) : 0;
            // Here time1 holds the off time from arg2 and time2 the on time from arg1, the reverse
            // of the parameter order; the values are not zero-padded, so 08:05 becomes "8:5".
            String time1 = hourOff + ":" + minuteOff;
            calendar.setTime(format.parse(arg1));
            int hourOn = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
            int minuteOn = flag ? calendar.get(Calendar.MINUTE) : 0;
            String time2 = hourOn + ":" + minuteOn;
            SmdtManager mSmdtManager = SmdtManager.create(MainService.getAppContext());
            if (mSmdtManager != null) {
                mSmdtManager.smdtSetTimingSwitchMachine(
                        time1,
                        time2,
                        flag ? "1" : "0"
                );
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disabling cancels only the power-off broadcast; no cancel is sent for the power-on time
     * here.
     */
    private static void applySchedule(String arg1, String arg2, boolean flag) {

        if (MainService.getAppContext() == null) {
            return;
        }
        if (!flag) {
            AlarmBroadcaster.cancelPowerOff(MainService.getAppContext());
            return;
        }

        String time = "0000-00-00";
        // Splits on the single space into date and time; the time is cut to "HH:mm", so "08:30:15"
        // becomes "08:30", and an input without a space sends nothing for that half.
        String[] splits = arg1.split(" ");
        if (splits != null && splits.length >= 2) {
            time = splits[0];
            String hms = splits[1];
            if (hms.length() > 5) {
                hms = hms.substring(0, 5);
            }
            // The power-on time is sent before the power-off time, and each is sent independently
            // of whether the other string split correctly.
            AlarmBroadcaster.sendPowerOnTime(MainService.getAppContext(), time, hms);
        }

        splits = arg2.split(" ");
        if (splits != null && splits.length >= 2) {
            time = splits[0];
            String hms = splits[1];
            if (hms.length() > 5) {
                hms = hms.substring(0, 5);
            }
            AlarmBroadcaster.sendPowerOffTime(MainService.getAppContext(), time, hms);
        }
    }

    /**
     * Only arg1 is read, in "yyyyMMdd.HHmmss" form; if parsing fails time stays 0 and that value
     * is still passed to setClkTime.
     */
    private static void setTvClock(String arg1, String arg2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss");
        long time = 0;
        try {
            time = format.parse(arg1).getTime();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TvTimerManager.getInstance().setClkTime(time, true);
    }

    /**
     * This sets the system wall clock from time1, then broadcasts the RTC update action after the
     * clock has been changed.
     */
    private static void setRtcTime(String time1, String time2) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss");
            Date date = null;
            try {
                date = format.parse(time1);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // Calendar.setTime needs a non-null date, which only a successful parse provides; a
            // ParseException already returned above.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            AlarmManager alarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.setTime(calendar.getTimeInMillis());
            MainService.getAppContext().sendBroadcast(new Intent("android.tvservice.intent.action.RTC_TIME_UPDATE"));
    }

    /**
     * These player methods act only for "RpMstar", except setPlayerValue, which has a second
     * install path.
     */
    public static void setPlayerPair(String controlType, String packageName, String activityName) {
        if ("RpMstar".equalsIgnoreCase(controlType)) {
            SystemCommands.setLocale(packageName, activityName);
        }
    }

    public static void setPlayerValue(String controlType, String packageName) {
        if ("RpMstar".equalsIgnoreCase(controlType)) {
            SystemCommands.installApk(packageName);
            return;
        }
        // The NoClassDefFoundError catch lets devices whose firmware lacks JwsManager skip the
        // silent install instead of crashing.
        try {
            JwsManager jwsManager = JwsManager.create(MainService.getAppContext());
            if (jwsManager != null) {
                jwsManager.jwsSilentInstall(packageName, MainService.getAppContext());
            }
        } catch (NoClassDefFoundError ignored) {
        }
    }

    public static void clearPlayerValue(String controlType, String packageName) {
        if ("RpMstar".equalsIgnoreCase(controlType)) {
            SystemCommands.uninstallApk(packageName);
        }
    }

    public static void setPlayerInt(String controlType, int anInt) {
        if ("RpMstar".equalsIgnoreCase(controlType)) {
            SystemCommands.applyTheme(anInt);
        }
    }

    /**
     * The time-zone call runs when the type is "SysUser" or when the app is a system app, whatever
     * the type.
     */
    public static void setAppSetting(String controlType, String appInfo) {

        if ("SysUser".equalsIgnoreCase(controlType) || DeviceModeChecker.isSystemApp()) {
            com.telridex.kiringuarder.guard.DeviceControl.setTimeZone2(appInfo);
        }
    }

    /**
     * Order decides the path: "Mstar" uses the TV manager, any rooted app runs "reboot now", a
     * non-root non-system app broadcasts first and then still tries the shell, and "SysUser" or a
     * non-root system app only broadcasts.
     */
    public static void reboot(String controlType) {

        if (!"SysUser".equalsIgnoreCase(controlType)) {
            if ("Mstar".equalsIgnoreCase(controlType)) {
                TvCommonManager.getInstance().rebootSystem("reboot");
                return;
            }
            if (DeviceModeChecker.hasRoot()) {
                ShellRunner.runCommand("reboot now");
                return;
            }
            if (!DeviceModeChecker.isSystemApp()) {
                // send reboot broadcast at first
                com.telridex.kiringuarder.guard.DeviceControl.sendRebootBroadcast(MainService.getAppContext());
                ShellRunner.runCommand("reboot now");
                return;
            }
        }
        com.telridex.kiringuarder.guard.DeviceControl.sendRebootBroadcast(MainService.getAppContext());

    }

    /**
     * "Mstar" goes to the same standby call as standby(); otherwise a rooted app or a non-system
     * app runs "reboot -p" to power off, and the rest only broadcast.
     */
    public static void shutdown(String controlType) {

        if (!"SysUser".equalsIgnoreCase(controlType)) {
            if ("Mstar".equalsIgnoreCase(controlType)) {
                TvCommonManager.getInstance().standbySystem("standby");
                return;
            }
            if (DeviceModeChecker.hasRoot() || !DeviceModeChecker.isSystemApp()) {
                ShellRunner.runCommand("reboot -p");
                return;
            }
        }
        com.telridex.kiringuarder.guard.DeviceControl.sendShutdownBroadcast(MainService.getAppContext());

    }

    /**
     * Used for "RRA64": checks for a context and returns without scheduling anything, whatever the
     * arguments.
     */
    @SuppressLint("SimpleDateFormat")
    private static void doNothing(String onTimeStr, String offTimeStr, boolean flag) {

        if (MainService.getAppContext() == null) {
            return;
        }
    }

    /**
     * Existing on/off times are cleared on every call, so passing enable false leaves the device
     * with no schedule.
     */
    private static void schedulePowerOnOff(String onTime, String offTime, boolean enable) {
        final boolean aBoolean = enable;

        PowerOnOffManager powerOnOffManager = PowerOnOffManager.getInstance(MainService.getAppContext());
        if(powerOnOffManager == null){
            return;
        }
        powerOnOffManager.clearPowerOnOffTime();
        if (aBoolean) {
            final String s1 = offTime;
            final String s2 = onTime;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the 200 ms delay puts the new times after the clear above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean flag = aBoolean;
                    String standardTimeStr = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat timeSDF = new SimpleDateFormat(standardTimeStr);
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(timeSDF.parse(s1));
                        // Unlike setClockTime, the full four-digit year is kept here, and the
                        // month is still made 1-based, so March in 2031 gives 2031 and 3.
                        int yearPowerOff = aBoolean ? calendar.get(Calendar.YEAR) : 0;
                        int monthPowerOff = flag ? calendar.get(Calendar.MONTH) + 1 : 0;
                        int dayPowerOff = flag ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
                        int hourPowerOff = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
                        int minutePowerOff = flag ? calendar.get(Calendar.MINUTE) : 0;
                        int[] data1 = new int[5];
                        data1[0] = yearPowerOff;
                        data1[1] = monthPowerOff;
                        data1[2] = dayPowerOff;
                        data1[3] = hourPowerOff;
                        data1[4] = minutePowerOff;

                        calendar.setTime(timeSDF.parse(s2));
                        int yearPowerOn = aBoolean ? calendar.get(Calendar.YEAR) : 0;
                        int monthPowerOn = flag ? calendar.get(Calendar.MONTH) + 1 : 0;
                        int dayPowerOn = flag ? calendar.get(Calendar.DAY_OF_MONTH) : 0;
                        int hourPowerOn = flag ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
                        int minutePowerOn = flag ? calendar.get(Calendar.MINUTE) : 0;
                        int[] data2 = new int[5];
                        data2[0] = yearPowerOn;
                        data2[1] = monthPowerOn;
                        data2[2] = dayPowerOn;
                        data2[3] = hourPowerOn;
                        data2[4] = minutePowerOn;

                        // power-on time first, power-off time second
                        powerOnOffManager.setPowerOnOff(data2,data1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }

    }
}
