/*
 * Turns generic device commands into calls on vendor-specific APIs, chosen by matching the guiType
 * string case-insensitively against fixed names. The commands cover app install and removal, timed
 * power on and off, reboot, shutdown, standby, wake, clock, timezone, backlight, theme and locale.
 * Some methods fall back to a generic broadcast, shell or PowerManager path when guiType matches
 * nothing; others then do nothing. Timer methods take onTime and offTime as "yyyy-MM-dd HH:mm:ss"
 * strings and break them into the fields each vendor call expects. Wherever a Context is needed it
 * comes from MainService.getAppContext().
 */
package com.telridex.kiringuarder.control;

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
import com.telridex.kiringuarder.custom.PowerAlarms;
import com.telridex.kiringuarder.custom.XhApiCalls;
import com.telridex.kiringuarder.custom.system2.SystemOps;
import com.telridex.kiringuarder.device.DeviceUtils;
import com.telridex.kiringuarder.device.ShellUtils;
import com.telridex.kiringuarder.platform.PowerManagerHelper;
import power2.PowerTimerHelper;
import power.check.DeviceChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import startest.ys.com.poweronoff.PowerOnOffManager;

/**
 * 设备控制器
 */
public class DeviceController {
    /**
     * 安装App
     */
    public static void installApk(String guiType, String path) {
        // "RpMstar" installs through SystemOps; every other type tries the JwsManager silent
        // install instead.
        if ("RpMstar".equalsIgnoreCase(guiType)) {
            SystemOps.installApk(path);
        } else {
            /**
             * 静默安装
             */
            try {
                // Catching NoClassDefFoundError lets the call end quietly when the JwsManager
                // class is absent on the device, and a null manager skips the install as well.
                JwsManager manager = JwsManager.create(MainService.getAppContext());
                if (manager != null) {
                    manager.jwsSilentInstall(path, MainService.getAppContext());
                }
            } catch (NoClassDefFoundError e) {
            }
        }
    }

    /**
     * 配置定时开关机
     */
    public static void setPowerTimer(String guiType, String onTime, String offTime, boolean enable) {
        // The first matching name wins, and matching ignores case. A guiType outside these six
        // names leaves the timers untouched.
        if ("SMDT".equalsIgnoreCase(guiType)) {    //SMDT
            setSmdtTiming(onTime, offTime, enable);
        } else if ("ZY3188".equalsIgnoreCase(guiType)) {    ///ZY3188
            setZy3188Timer(onTime, offTime, enable);
        } else if ("XHZK".equalsIgnoreCase(guiType)) {  //XHZK
            setXhzkTiming(onTime, offTime, enable);
        } else if ("Maide".equalsIgnoreCase(guiType)) {  ///Maide
            setPowerOnOffMaide(onTime, offTime, enable);
        } else if ("RRA64".equalsIgnoreCase(guiType)) { ///RRA64
            applyRra64Timer(onTime, offTime, enable);
        } else if ("YSnew".equalsIgnoreCase(guiType)) {
            setPowerOnOffYsNew(onTime, offTime, enable);  //YSNEW
        }
    }

    /**
     * rra64暂不支持定时开关机
     */
    @SuppressLint("SimpleDateFormat")
    private static void applyRra64Timer(String onTime, String offTime, boolean enable) {
        Context context = MainService.getAppContext();
    }

    /**
     * YS平台的开关机
     */
    private static void setPowerOnOffYsNew(final String onTime, final String offTime, final boolean enable) {
        final PowerOnOffManager poManager =
                PowerOnOffManager.getInstance(MainService.getAppContext());
        if (poManager == null) {
            return;
        }

        // Existing YS times are cleared before anything else, so calling with enable false ends
        // with no power on/off scheduled.
        poManager.clearPowerOnOffTime(); //清除原有设置
        if (enable) {
            //延迟200毫秒后设置
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    String str = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat format = new SimpleDateFormat(str);
                    try {
                        // Each array holds year, month as 1-12, day, hour and minute. For example,
                        // a time of 22:30 fills index 3 with 22 and index 4 with 30.
                        int[] powerOn = new int[5];
                        int[] powerOff = new int[5];

                        Calendar calendar = Calendar.getInstance();
                        //关机
                        Date date = format.parse(offTime);
                        calendar.setTime(date);
                        powerOff[0] = enable ? calendar.get(Calendar.YEAR) : 0; // 年
                        powerOff[1] = enable ? (calendar.get(Calendar.MONTH) + 1) : 0; //月 注意+1,月份从0开始
                        powerOff[2] = enable ? calendar.get(Calendar.DAY_OF_MONTH) : 0; // 日
                        powerOff[3] = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0; // 时
                        powerOff[4] = enable ? calendar.get(Calendar.MINUTE) : 0;

                        //开机
                        date = format.parse(onTime);
                        calendar.setTime(date);
                        powerOn[0] = enable ? calendar.get(Calendar.YEAR) : 0; // 年
                        powerOn[1] = enable ? (calendar.get(Calendar.MONTH) + 1) : 0; //月 注意+1,月份从0开始
                        powerOn[2] = enable ? calendar.get(Calendar.DAY_OF_MONTH) : 0; // 日
                        powerOn[3] = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0; // 时
                        powerOn[4] = enable ? calendar.get(Calendar.MINUTE) : 0;
                        poManager.setPowerOnOff(powerOn, powerOff);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }

    /**
     * 迈德设置开关机
     */
    private static void setPowerOnOffMaide(String onTime, String offTime, boolean enable) {
        if (enable) {
            String str = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(str);

            try {
                Date date;

                Calendar calendar = Calendar.getInstance();

                date = format.parse(offTime);
                calendar.setTime(date);
                // The year is sent as an offset from 2000, so a four-digit year Y becomes Y -
                // 2000, while the month is shifted from Calendar's 0-11 to 1-12.
                int yearPowerOff = enable ? calendar.get(Calendar.YEAR) - 2000 : 0; // 年
                int monthPowerOff = enable ? (calendar.get(Calendar.MONTH) + 1) : 0; //月 注意+1,月份从0开始
                int dayPowerOff = enable ? calendar.get(Calendar.DAY_OF_MONTH) : 0; // 日
                int hourPowerOff = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0; // 时
                int minutePowerOff = enable ? calendar.get(Calendar.MINUTE) : 0;
                // The power-off time is set before onTime is parsed, so an unparsable onTime still
                // leaves the new off time in place.
                PowerTimerHelper.setPowerOff(
                        MainService.getAppContext(),
                        yearPowerOff, monthPowerOff, dayPowerOff, hourPowerOff, minutePowerOff
                );

                date = format.parse(onTime);
                calendar.setTime(date);
                int yearPowerOn = enable ? calendar.get(Calendar.YEAR) - 2000 : 0; // 年
                int monthPowerOn = enable ? (calendar.get(Calendar.MONTH) + 1) : 0; //月 注意+1,月份从0开始
                int dayPowerOn = enable ? calendar.get(Calendar.DAY_OF_MONTH) : 0; // 日
                int hourPowerOn = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0; // 时
                int minutePowerOn = enable ? calendar.get(Calendar.MINUTE) : 0;
                PowerTimerHelper.setPowerOn(
                        MainService.getAppContext(),
                        yearPowerOn, monthPowerOn, dayPowerOn, hourPowerOn, minutePowerOn
                );

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Disabling cancels the power-off and resets the boot time through PowerTimerHelper
            // rather than sending zero fields.
            PowerTimerHelper.cancelPowerOff(MainService.getAppContext());
            PowerTimerHelper.resetBootTime(MainService.getAppContext());
        }
    }

    /**
     * smdt平台定时开关机
     */
    @SuppressLint("SimpleDateFormat")
    private static void setSmdtTiming(String onTime, String offTime, boolean enable) {
        String mOnTime = "";
        String mOffTime = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date;
            Calendar calendar = Calendar.getInstance();
            date = format.parse(onTime);
            calendar.setTime(date);
            // With enable false both times become "0:0" and the flag becomes "0". Parsing still
            // runs first, so an unparsable string skips the call even when disabling.
            int hourOn = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
            int minuteOn = enable ? calendar.get(Calendar.MINUTE) : 0;
            // Hour and minute are not zero-padded, so 08:05 is sent as "8:5".
            mOnTime = hourOn + ":" + minuteOn;

            date = format.parse(offTime);
            calendar.setTime(date);
            int hour = enable ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
            int minute = enable ? calendar.get(Calendar.MINUTE) : 0;
            mOffTime = hour + ":" + minute;

            SmdtManager smdtManager = SmdtManager.create(MainService.getAppContext());
            if (smdtManager != null) {
                // The off time is passed before the on time, the reverse of this method's
                // parameter order.
                smdtManager.smdtSetTimingSwitchMachine(mOffTime, mOnTime, enable ? "1" : "0");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * XHZK定时开关机
     */
    private static void setXhzkTiming(String onTime, String offTime, boolean enable) {
        // Turns "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd-HH-mm" by replacing spaces and colons with
        // hyphens and keeping the first 16 characters, which drops the seconds. The input must be
        // at least 16 characters long, or substring throws.
        offTime = offTime.replace(" ", "-").replace(":", "-").substring(0, 16);
        onTime = onTime.replace(" ", "-").replace(":", "-").substring(0, 16);
        // The off time again comes first, and enable is passed straight through to the vendor
        // call.
        XhApiCalls.setPowerOffOnTime(offTime, onTime, enable);
    }

    /**
     * ZY3188
     */
    private static void setZy3188Timer(String onTime, String offTime, boolean enable) {
        Context context = MainService.getAppContext();
        // Returns before doing anything when the app context is not available yet.
        if (context == null) return;

        if (enable) {
            //onTime - 开机时间设置
            String[] arrayOnTime = onTime.split(" ");
            if (arrayOnTime != null && arrayOnTime.length >= 2) {
                String date = arrayOnTime[0];
                String time = arrayOnTime[1];
                // Trims the time to "HH:mm", so "22:30:00" becomes "22:30".
                if (time.length() > 5) {
                    time = time.substring(0, 5);
                }
                PowerAlarms.setPowerOnTime(MainService.getAppContext(), date, time);
            }

            //offTime - 关机时间设置
            String[] arrayOffTime = offTime.split(" ");
            // The off time goes through the same split and trim as the on time, and each side is
            // applied on its own.
            if (arrayOffTime != null && arrayOffTime.length >= 2) {
                String date = arrayOffTime[0];
                String time = arrayOffTime[1];
                if (time.length() > 5) {
                    time = time.substring(0, 5);
                }
                PowerAlarms.setPowerOffTime(context, date, time);
            }
        } else {
            // Disabling calls only PowerAlarms.cancelPowerOff.
            PowerAlarms.cancelPowerOff(context);
        }
    }

    /**
     * 设置海思硬件RTC时间
     */
    private static void setRtcTimeHi3751(String date, String time) {
        //年月日 20190118.110203
        SimpleDateFormat systemDateformat = new SimpleDateFormat("yyyyMMdd.HHmmss");

        // The date argument alone carries both the calendar date and the time of day, in the
        // yyyyMMdd.HHmmss pattern.
        Date parseDate = null;
        try {
            parseDate = systemDateformat.parse(date);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unparsable date returns here before the clock is touched.
        if (parseDate == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate);

        //硬件设置
        AlarmManager manager = (AlarmManager) MainService.getAppContext()
                .getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.setTime changes the system wall clock and needs the system-level permission
        // to set time.
        manager.setTime(cal.getTimeInMillis());

        //发送广播
        Intent intent = new Intent("android.tvservice.intent.action.RTC_TIME_UPDATE");
        MainService.getAppContext().sendBroadcast(intent);
    }

    /**
     * 设置Mstar硬件RTC时间
     */
    private static void setClockMstar(String date, String time) {
        long when = 0;
        String str = "yyyyMMdd.HHmmss";
        // 年月日 20190118.110203
        SimpleDateFormat format = new SimpleDateFormat(str);

        try {
            // Parses the same yyyyMMdd.HHmmss form into epoch milliseconds for setClkTime. A
            // ParseException returns early without changing the clock.
            when = format.parse(date).getTime();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        TvTimerManager.getInstance().setClkTime(when, true);
    }

    /**
     * 重启命令
     */
    public static void rebootDevice(String guiType) {
        // "SysUser" always uses the reboot broadcast and returns before any root or system-app
        // check.
        if ("SysUser".equalsIgnoreCase(guiType)) {   //通用
            DeviceUtils.sendRebootBroadcast(MainService.getAppContext());
            return;
        }

        if ("Mstar".equalsIgnoreCase(guiType)) { //Mstar
            TvCommonManager.getInstance().rebootSystem("reboot");
        } else {
            // Root is checked first: a rooted device reboots through the shell. An unrooted app
            // that is not a system app sends the broadcast and also tries the shell. A system app
            // only sends the broadcast.
            if (DeviceChecker.isRooted()) {
                ShellUtils.execCommand("reboot now");
            } else if (!DeviceChecker.isSystemApp()) {
                DeviceUtils.sendRebootBroadcast(MainService.getAppContext());
                ShellUtils.execCommand("reboot now");
            } else {
                DeviceUtils.sendRebootBroadcast(MainService.getAppContext());
            }
        }
    }

    /**
     * 关机命令
     */
    public static void shutdownDevice(String guiType) {
        if ("SysUser".equalsIgnoreCase(guiType)) {  //通用
            DeviceUtils.sendShutdownBroadcast(MainService.getAppContext());
            return;
        }

        if ("Mstar".equalsIgnoreCase(guiType)) {  //Mstar
            // For "Mstar" the shutdown command puts the system into standby rather than powering
            // it off.
            TvCommonManager.getInstance().standbySystem("standby");
        } else {
            // "reboot -p" powers off through the shell when rooted or when not a system app.
            // Otherwise the shutdown broadcast is sent.
            if (DeviceChecker.isRooted() || !DeviceChecker.isSystemApp()) {
                ShellUtils.execCommand("reboot -p");   //使用原生关机
            } else {
                DeviceUtils.sendShutdownBroadcast(MainService.getAppContext());
            }
        }
    }

    /**
     * 配置时区
     */
    public static void sendCommand(String guiType, String timezone) {
        //普通模式
        if ("SysUser".equalsIgnoreCase(guiType) || DeviceChecker.isSystemApp()) {
            // The timezone is applied only for "SysUser" or when running as a system app; in every
            // other case nothing happens.
            DeviceUtils.setTimezoneByUser(timezone);
        }
    }

    /**
     * 设置系统时间
     */
    public static void setPowerOnTime(String guiType, String date, String time) {
        if ("SysUser".equalsIgnoreCase(guiType)) {   //通用
            DeviceUtils.setSystemTimeByUser(date, time);
            return;
        }

        // "Hi3751" and "Mstar" expect the date in the yyyyMMdd.HHmmss form described above. Any
        // other type goes through DeviceUtils.setSystemClock.
        if ("Hi3751".equalsIgnoreCase(guiType)) { //海思
            setRtcTimeHi3751(date, time);
        } else if ("Mstar".equalsIgnoreCase(guiType)) {  ///Mstar
            setClockMstar(date, time);
        } else {
            DeviceUtils.setSystemClock(date, time);
        }
    }

    /**
     * 设置Mstar亮屏和熄屏
     */
    public static void setBacklight(String guiType, boolean impl) {
        //只有Mstar需要支持
        if ("Mstar".equalsIgnoreCase(guiType)) { ///Mstar
            // impl true turns the backlight on and false turns it off; every type other than
            // "Mstar" is ignored.
            TvPictureManager manager = TvPictureManager.getInstance();
            if (!impl) {
                manager.disableBacklight();
            } else {
                manager.enableBacklight();
            }
        }
    }

    /**
     * 唤醒设备
     */
    public static void wakeDevice(String guiType) {
        if ("SysUser".equalsIgnoreCase(guiType)) {
            PowerManagerHelper.wakeUpNow(MainService.getAppContext());
            return;
        } else if ("XHZK".equalsIgnoreCase(guiType)) { ///XHZK
            // XHZK wake turns the LCD on with audioOpenOrClose(false, 2), and standby mirrors it
            // with (true, 2), so the audio flag is always the opposite of the LCD state.
            XhApiCalls.openOrCloseLcd(true);
            XhApiCalls.audioOpenOrClose(false, 2);
            return;
        } else {
            // Writing to /sys/power/state is used only by a rooted app that is not a system app.
            // Everything else wakes through PowerManager by reflection.
            if (!DeviceChecker.isSystemApp() && DeviceChecker.isRooted()) {
                ShellUtils.execCommand("echo on>/sys/power/state");
            } else {
                PowerManagerHelper.wakeUpNow(MainService.getAppContext());
            }
        }
    }

    /**
     * 待机
     */
    public static void standbyDevice(String guiType) {
        if ("SysUser".equalsIgnoreCase(guiType)) {   //通用
            PowerManagerHelper.goToSleepNow(MainService.getAppContext());
            return;
        }

        if ("XHZK".equalsIgnoreCase(guiType)) { ///XHZK
            XhApiCalls.openOrCloseLcd(false);
            XhApiCalls.audioOpenOrClose(true, 2);
        } else if ("Mstar".equalsIgnoreCase(guiType)) {  //Mstar
            TvCommonManager.getInstance().standbySystem("standby");
        } else {
            if (!DeviceChecker.isSystemApp() && DeviceChecker.isRooted()) {
                // The same root and system-app test as in wakeDevice decides between writing to
                // /sys/power/state and a PowerManager sleep.
                ShellUtils.execCommand("echo standby>/sys/power/state");
            } else {
                PowerManagerHelper.goToSleepNow(MainService.getAppContext());
            }
        }
    }

    /**
     * 删除指定的App
     */
    public static void setCustomConfig(String guiType, String packageName) {
        //只有RP支持
        if ("RpMstar".equalsIgnoreCase(guiType)) {
            // Uninstalls packageName through SystemOps, and only for "RpMstar"; other types do
            // nothing.
            SystemOps.uninstallApk(packageName);
        }
    }

    /**
     * 设置RP主题
     */
    public static void setCustomValue(String guiType, int value) {
        if ("RpMstar".equalsIgnoreCase(guiType)) {
            // Passes the theme value to SystemOps unchanged, only for "RpMstar".
            SystemOps.setTheme(value);
        }
    }

    /**
     * 指定语言设置
     */
    public static void setCustomTiming(String guiType, String language, String country) {
        if ("RpMstar".equalsIgnoreCase(guiType)) {
            // Applies the language and country pair as the system locale, only for "RpMstar".
            SystemOps.setLocale(language, country);
        }
    }
}
