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
import com.telridex.kiringuarder.system.PowerManagerHelper;
import com.telridex.kiringuarder.custom.AlarmBroadcaster;
import com.telridex.kiringuarder.custom.FactoryMode;
import com.telridex.kiringuarder.custom.system.SystemCommands;
import com.telridex.kiringuarder.guard.ShellRunner;
import com.telridex.kiringuarder.guard.SystemControl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import device.mode.DeviceModeChecker;
import power.PowerScheduler;
import startest.ys.com.poweronoff.PowerOnOffManager;

/**
 * Routes power, schedule and display commands by the device_mode string, which is compared
 * case-insensitively. A mode with no match either falls through to checks on the process's
 * privileges or does nothing.
 */
public class DeviceControl {

    /**
     * Named modes are checked first. After that, a system-user process uses PowerManagerHelper,
     * and a rooted device writes the kernel sleep state through a shell. Anything else also uses
     * PowerManagerHelper. The XHZK branch is the reverse of the one in powerOn.
     */
    public static void standby(String device_mode) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
            PowerManagerHelper.sleep(MainService.getAppContext());
            return;
        }
        if ("Mstar".equalsIgnoreCase(device_mode)) {
            TvCommonManager.getInstance().standbySystem("standby");
            return;
        }
        if ("XHZK".equalsIgnoreCase(device_mode)) {
            FactoryMode.setLcdState(false);
            FactoryMode.setAudioState(true, 2);
            return;
        }
        if (DeviceModeChecker.isSystemUser()) {
            PowerManagerHelper.sleep(MainService.getAppContext());
            return;
        }

        if (DeviceModeChecker.isRooted()) {
            String sleepcmd="echo standby>/sys/power/state";
            ShellRunner.runCommand(sleepcmd);
            return;
        }
        PowerManagerHelper.sleep(MainService.getAppContext());
    }

    /**
     * Only RpMstar acts; every other mode ignores the value.
     */
    public static void setPlayerInt(String device_mode,int setValue) {
        if ("RpMstar".equalsIgnoreCase(device_mode)) {
            SystemCommands.applyTheme(setValue);
        }
    }

    public static void setPlayerValue(String device_mode,String setValue) {
        if ("RpMstar".equalsIgnoreCase(device_mode)) {
            SystemCommands.installApk(setValue);
        }
    }

    public static void setPlayerPair(String device_mode,String lang,String country) {
        if ("RpMstar".equalsIgnoreCase(device_mode)) {
            SystemCommands.setLocale(lang, country);
        }
    }

    /**
     * Each mode has its own scheduler, and an unknown mode does nothing. SMDT, Maide and YSnew
     * parse "yyyy-MM-dd HH:mm:ss". ZY3188 splits on the space. XHZK cuts the string to 16
     * characters.
     */
    public static void scheduleSwitch(String device_mode,String on_time,String off_time,boolean on_off) {
        if ("SMDT".equalsIgnoreCase(device_mode)) {
                setSmdtSwitchTimes(on_time, off_time, on_off);
                return;
        }

        if ("ZY3188".equalsIgnoreCase(device_mode)) {
                applySchedule(on_time, off_time, on_off);
                return;
        }
        if ("XHZK".equalsIgnoreCase(device_mode)) {
                setPowerTimeRange(on_time, off_time, on_off);
                return;
        }
        if ("Maide".equalsIgnoreCase(device_mode)) {
            setClockTime(on_time, off_time, on_off);
            return;
        }

        if ("RRA64".equalsIgnoreCase(device_mode)) {
            doNothing(on_time, off_time, on_off);
            return;
        }
        if ("YSnew".equalsIgnoreCase(device_mode)) {
            schedulePowerOnOff(on_time, off_time, on_off);
            return;
        }

    }

    @SuppressLint("SimpleDateFormat")
    private static void setSmdtSwitchTimes(String on_time,String off_time,boolean on_off) {
            // Times are sent as unpadded "H:m", so "2024-01-05 07:05:00" becomes "7:5". When
            // on_off is false, both become "0:0" and the flag is "0". A parse failure sends
            // nothing.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            String offstr="", onstr="";
            Date dt = null;
            Calendar calc = Calendar.getInstance();
            dt=sdr.parse(off_time);
            calc.setTime(dt);
            offstr= (on_off ? calc.get(Calendar.HOUR_OF_DAY):0)+":"+(on_off ? calc.get(Calendar.MINUTE):0);

            dt=sdr.parse(on_time);
            calc.setTime(dt);
            onstr= (on_off ? calc.get(Calendar.HOUR_OF_DAY):0)+":"+(on_off ? calc.get(Calendar.MINUTE):0);

            SmdtManager manager = SmdtManager.create(MainService.getAppContext());
            if(manager!=null){
                // The off time is passed before the on time.
                manager.smdtSetTimingSwitchMachine(offstr, onstr, on_off ? "1":"0");
            }

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only Mstar has backlight control; other modes ignore the call.
     */
    public static void setBacklight(String device_mode,boolean on_off) {
        if ("Mstar".equalsIgnoreCase(device_mode)) {
                if(!on_off){
                    TvPictureManager.getInstance().disableBacklight();
                } else {
                    TvPictureManager.getInstance().enableBacklight();
                }
        }
    }

    public static void powerOn(String device_mode) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
            return;
        }
        if ("XHZK".equalsIgnoreCase(device_mode)) {
            FactoryMode.setLcdState(true);
            FactoryMode.setAudioState(false, 2);
            return;
        }
        if (DeviceModeChecker.isSystemUser()) {
            PowerManagerHelper.wakeUp(MainService.getAppContext());
            return;
        }

        if (DeviceModeChecker.isRooted()) {
            String wakecmd="echo on>/sys/power/state";
            ShellRunner.runCommand(wakecmd);
            return;
        }
        PowerManagerHelper.wakeUp(MainService.getAppContext());
    }

    public static void clearPlayerValue(String device_mode,String setValue) {
        if ("RpMstar".equalsIgnoreCase(device_mode)) {
            SystemCommands.uninstallApk(setValue);
        }
    }

    public static void setPowerSchedule(String device_mode, String on_Time, String off_time) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
            SystemControl.setAlarmTime(on_Time, off_time);
            return;
        }
        if ("Hi3751".equalsIgnoreCase(device_mode)) {
            setRtcTime(on_Time, off_time);
            return;
        }
        if ("Mstar".equalsIgnoreCase(device_mode)) {
            setTvClock(on_Time, off_time);
            return;
        }
        // Any mode not matched above uses setClockMillis.
        SystemControl.setClockMillis(on_Time, off_time);

    }

    private static void applySchedule(String on_time,String off_time,boolean on_off) {

        if(MainService.getAppContext()==null)return;
        if(on_off) {
            // Each value is split into a date and the first five characters of the time:
            // "2024-01-05 07:30:00" gives "2024-01-05" and "07:30". A value without a space skips
            // that side without any error.
            String[] clockOn=on_time.split(" ");
            if(clockOn!=null && clockOn.length>=2) {
                String onDate=clockOn[0];
                String onTime=clockOn[1];
                if(onTime.length()>5) onTime=onTime.substring(0, 5);
                AlarmBroadcaster.sendPowerOnTime(MainService.getAppContext(),onDate, onTime);

            }
            String[] clockOff=off_time.split(" ");
            if(clockOff!=null && clockOff.length>=2) {
                String offDate=clockOff[0];
                String offTime=clockOff[1];
                if(offTime.length()>5) offTime=offTime.substring(0, 5);
                AlarmBroadcaster.sendPowerOffTime(MainService.getAppContext(), offDate,offTime);

            }
        }
        else {
            //关闭定时开关
            AlarmBroadcaster.cancelPowerOff(MainService.getAppContext());
        }

    }

    public static void shutdown(String device_mode) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
            SystemControl.sendShutdownBroadcast(MainService.getAppContext());
            return;
        }
        if ("Mstar".equalsIgnoreCase(device_mode)) {
            TvCommonManager.getInstance().standbySystem("standby");
            return;
        }
        // The shell power-off runs on any rooted device and in any non-system-user process. The
        // broadcast is used only by a system user without root.
        if (DeviceModeChecker.isRooted() || !DeviceModeChecker.isSystemUser()) {
            String shutcmd="reboot -p";
            ShellRunner.runCommand(shutcmd);
            return;
        }
        SystemControl.sendShutdownBroadcast(MainService.getAppContext());
    }

    /**
     * The time zone is applied only for SysUser mode or a system-user process. Otherwise the value
     * is ignored.
     */
    public static void setAppSetting(String device_mode,String iValue) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
                SystemControl.setTimeZone2(iValue);
                return;
        }
        if (DeviceModeChecker.isSystemUser()) {
            SystemControl.setTimeZone2(iValue);
            return;
        }
    }



    private static void setPowerTimeRange(String on_time, String off_time, boolean on_off) {

        // For example, "2024-01-05 07:30:00" becomes "2024-01-05-07-30-00", and its first 16
        // characters are "2024-01-05-07-30". A value shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String stroff= off_time.replace(" ", "-").replace(":", "-");
        String stron= on_time.replace(" ", "-").replace(":", "-");
        stron=stron.substring(0, 16);
        stroff=stroff.substring(0, 16);

        FactoryMode.setPowerOffOnTime(stroff, stron, on_off);
    }

    public static void reboot(String device_mode) {
        if ("SysUser".equalsIgnoreCase(device_mode)) {
                SystemControl.sendRebootBroadcast(MainService.getAppContext());
                return;
        }

        if ("Mstar".equalsIgnoreCase(device_mode)) {
            TvCommonManager.getInstance().rebootSystem("reboot");
            return;
        }

        if (DeviceModeChecker.isRooted()) {
            String rebootcmd="reboot now";
            ShellRunner.runCommand(rebootcmd);
            return;
        }
        if (DeviceModeChecker.isSystemUser()) {
            SystemControl.sendRebootBroadcast(MainService.getAppContext());
            return;
        }
        // In this final fallback, both the broadcast and the shell reboot are tried.
        SystemControl.sendRebootBroadcast(MainService.getAppContext());
        String rebootcmd="reboot now";
        ShellRunner.runCommand(rebootcmd);

    }

    /**
     * Sets the system wall clock from on_time, which must match "yyyyMMdd.HHmmss", for example
     * "20240105.073000". If parsing fails, the method returns without changing the clock.
     */
    private static void setRtcTime(String on_time, String off_time) {

        String strdate=on_time;
        Date dt = null;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            dt = sdr.parse(strdate);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt == null) return;

        Calendar calc = Calendar.getInstance();
        calc.setTime(dt);
        AlarmManager alarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setTime(calc.getTimeInMillis());
        // The broadcast is sent only after the clock has been set.
        Intent timeupdate = new Intent("android.tvservice.intent.action.RTC_TIME_UPDATE");
        MainService.getAppContext().sendBroadcast(timeupdate);

    }

    private static void setClockTime(String on_time,String off_time,boolean on_off) {

        if(on_off) {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try{
                Date dt = null;
                Calendar calc = Calendar.getInstance();
                dt=sdr.parse(off_time);
                calc.setTime(dt);
                // The year is counted from 2000 and the month is 1-based, so "2024-01-05 07:30:00"
                // gives 24, 1, 5, 7, 30. In this branch on_off is always true, so the zeros are
                // never used.
                int offY= on_off ?calc.get(Calendar.YEAR)-2000:0;
                int offM= on_off ?calc.get(Calendar.MONTH)+1:0;
                int offD= on_off ?calc.get(Calendar.DAY_OF_MONTH):0;
                int offH= on_off ?calc.get(Calendar.HOUR_OF_DAY):0;
                int offMin= on_off ?calc.get(Calendar.MINUTE):0;
                // The off time is applied before on_time is parsed, so a bad on_time leaves only
                // the off time set.
                PowerScheduler.setPowerOff(MainService.getAppContext(),offY,offM,offD,offH,offMin);

                dt=sdr.parse(on_time);
                calc.setTime(dt);
                int onY= on_off ?calc.get(Calendar.YEAR)-2000:0;
                int onM= on_off ?calc.get(Calendar.MONTH)+1:0;
                int onD= on_off ?calc.get(Calendar.DAY_OF_MONTH):0;
                int onH= on_off ?calc.get(Calendar.HOUR_OF_DAY):0;
                int onMin= on_off ?calc.get(Calendar.MINUTE):0;
                PowerScheduler.setPowerOn(MainService.getAppContext(),onY,onM,onD,onH,onMin);

            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            PowerScheduler.cancelPowerOn(MainService.getAppContext());//关闭定时开机
            PowerScheduler.cancelPowerOff(MainService.getAppContext());//关闭定时关机
        }

    }

    /**
     * on_time must match "yyyyMMdd.HHmmss". It is passed to the TV timer as epoch milliseconds.
     */
    private static void setTvClock(String on_time, String off_time) {
        String strdate=on_time;
        long timescode=0L;
        Date dt = null;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            dt = sdr.parse(strdate);
            timescode=dt.getTime();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TvTimerManager.getInstance().setClkTime(timescode, true);
    }

    @SuppressLint("SimpleDateFormat")
    private static void doNothing(String on_time,String off_time,boolean on_off) {

        if(MainService.getAppContext()==null)return;
    }

    private static void schedulePowerOnOff(String on_time,String off_time,boolean on_off) {
        final PowerOnOffManager manager = PowerOnOffManager.getInstance(MainService.getAppContext());
        if(manager==null) return;
        // Any previous schedule is cleared first, so with on_off false the device ends up with no
        // schedule. new Handler() needs a Looper on the calling thread, otherwise Android throws a
        // RuntimeException.
        manager.clearPowerOnOffTime();
        if(on_off) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try{
                        Date dt = null;
                        Calendar calc = Calendar.getInstance();

                        dt=sdr.parse(off_time);
                        calc.setTime(dt);
                        // The year is the full year and the month is 1-based, so "2024-01-05
                        // 07:30:00" gives {2024, 1, 5, 7, 30}. The on values are passed before the
                        // off values.
                        int offVals[]={ on_off? calc.get(Calendar.YEAR):0,
                             on_off? calc.get(Calendar.MONTH)+1:0,
                             on_off? calc.get(Calendar.DAY_OF_MONTH):0,
                             on_off? calc.get(Calendar.HOUR_OF_DAY):0,
                             on_off? calc.get(Calendar.MINUTE):0};

                        dt=sdr.parse(on_time);
                        calc.setTime(dt);
                        int onVals[]={  on_off? calc.get(Calendar.YEAR):0,
                             on_off? calc.get(Calendar.MONTH)+1:0,
                             on_off? calc.get(Calendar.DAY_OF_MONTH):0,
                             on_off? calc.get(Calendar.HOUR_OF_DAY):0,
                             on_off? calc.get(Calendar.MINUTE):0};

                        manager.setPowerOnOff(onVals, offVals);

                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }

    }
}
