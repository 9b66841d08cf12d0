/*
 * Reboots the device through whichever mechanism suits its vendor, and sets the system clock and
 * time zone from text. rebootDevice reads the build device, the model and the hardware name, then
 * tries a fixed series of checks. It takes the first one that matches: a TV manager call, a reboot
 * activity, a shell command, one of two broadcasts, or PowerManagerHelper. getHardware keeps the
 * /proc/cpuinfo hardware name in a static cache that isSpecialDevice and matchesHardware reuse.
 * The time methods parse the pattern yyyyMMdd.HHmmss and apply the result through AlarmManager or
 * SystemClock, using MainService's application context.
 */
package com.telridex.kiringuarder.guard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.telteren.android.tv.TvCommonManager;
import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.system.PowerManagerHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceControl {

    /**
     * Only the first matching branch runs, so order decides ties. A device whose hardware is in
     * the special list takes the TV-manager path even if its model also matches a later check. The
     * final fallback uses MainService's application context, not the context passed in.
     */
    public static void rebootDevice(final Context context) {
        String device = getDevice();
        String model = getModel();
        // When /proc/cpuinfo has no Hardware line this holds Build.CPU_ABI, so the "bigfish" check
        // then compares against the ABI string.
        String hardware = getHardware();

        if (isSpecialDevice()) {
            TvCommonManager.getInstance().rebootSystem("reboot");
        } else if ("dolphin".equals(model) || "sugar-ad203".equals(device)) {
            rebootActivity(context);
        } else if ("wing-mbox203".equalsIgnoreCase(device) || "DS83X".equalsIgnoreCase(model) || "DS830".equalsIgnoreCase(model)) {
            ShellRunner.runCommand("reboot now");
        } else if (device.startsWith("LgHi3751") || "XBHAndroid".equalsIgnoreCase(model)) {
            context.sendBroadcast(new Intent("android.intent.action.reboot"));
        } else if ("bigfish".equalsIgnoreCase(hardware)) {
            ShellRunner.runCommand("reboot");
        } else if(platform.check.DeviceModeChecker.usesShellReboot()){
            ShellRunner.runCommand("reboot now");
        } else if(platform.check.DeviceModeChecker.usesBroadcastReboot()) {
            sendRebootBroadcast(context);
        } else {
            PowerManagerHelper.reboot(MainService.getAppContext());
        }
    }

    public static void rebootDelayed(final Context context, long delay) {
        // A Handler built with no arguments binds to the calling thread's Looper, so the caller
        // needs a Looper thread. The delay is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceControl.rebootDevice(context);
            }
        }, delay);
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Carries the same extras as sendShutdownBroadcast; only the action string differs.
     */
    public static void sendRebootBroadcast(Context context) {
        Intent intent = new Intent("android.intent.action.REBOOT");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.putExtra("nowait", 1);
        intent.putExtra("interval", 1);
        intent.putExtra("window", 0);
        context.sendBroadcast(intent);
    }

    public static void sendShutdownBroadcast(Context context) {
        Intent intent = new Intent("android.intent.action.ACTION_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.putExtra("nowait", 1);
        intent.putExtra("interval", 1);
        intent.putExtra("window", 0);
        context.sendBroadcast(intent);
    }

    public static void setTimeZone2(final String timezone) {
        ((AlarmManager)MainService.getAppContext().getSystemService(Context.ALARM_SERVICE)).setTimeZone(timezone);
    }

    /**
     * A ParseException returns before anything changes. The string is parsed in the current
     * default zone, and the clock is set before the new zone is applied. The zone is applied only
     * when it is non-null and non-empty.
     */
    public static void setAlarmTime(final String timeString, final String timezone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd.HHmmss");
        Date date = null;

        try {
            date = mFormat.parse(timeString);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Calendar when = Calendar.getInstance();
        when.setTime(date);

        AlarmManager m = (AlarmManager)(MainService.getAppContext().getSystemService(Context.ALARM_SERVICE));
        m.setTime(when.getTimeInMillis());

        if (timezone != null && !timezone.isEmpty()) {
            m.setTimeZone(timezone);
        }
    }

    public static void setClockMillis(final String text, final String timezone) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd.HHmmss");

        try {
            Date date = mFormat.parse(text);
            // getTime gives epoch milliseconds for the wall time as read in the device's default
            // zone.
            SystemClock.setCurrentTimeMillis(date.getTime());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSpecialDevice() {
        return matchesHardware(new String[] {"napoli", "Monet", "Muji", "messi", "Madison", "Mooney", "Mainz"});
    }

    /**
     * Returns false for a null array or a null hardware name. The comparison ignores case, so a
     * hardware name "MADISON" matches the entry "Madison".
     */
    public static boolean matchesHardware(final String[] models) {
        if (models == null) {
            return false;
        } else {
            String hwmodel = getHardware();

            if (hwmodel == null) {
                return false;
            } else {
                String[] candidates = models;

                for (String model : candidates) {
                    if (hwmodel.equalsIgnoreCase(model)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Filled only when a Hardware line is found. The CPU_ABI fallback is not cached, so without
     * that line /proc/cpuinfo is read again on every call.
     */
    private static String cachedHardware;

    // Reads the "Hardware" entry of /proc/cpuinfo, falling back to the CPU ABI.
    public static String getHardware() {
        if (cachedHardware != null)
            return cachedHardware;

        String result = null;
        BufferedReader bufferedReader = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fr);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null)
                    break;
                if (line.startsWith("Hardware")) {
                    // For a line such as "Hardware\t: Madison", splitting at the colon and the
                    // whitespace after it gives "Hardware\t" and "Madison". The limit of 2 keeps
                    // any later colons inside the value.
                    String[] parts = line.split(":\\s+", 2);
                    result = parts[1];
                    cachedHardware = result;
                    return result;
                }
            }
        } catch(IOException e) {
            AppLog.logException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
        // Reached after an IOException or when no line starts with "Hardware".
        return Build.CPU_ABI;
    }

    public static void rebootActivity(Context context) {
        Intent intent = new Intent("android.intent.action.REBOOT");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        // NEW_TASK is required because the context may be a service or application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
