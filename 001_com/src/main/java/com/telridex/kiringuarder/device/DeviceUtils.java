/*
 * Collects device identification and system-control helpers. It reads the hardware name from the
 * kernel's CPU info and caches it after the first hit. That name, together with the build's device
 * and model strings, is compared against fixed lists to pick one of several reboot paths. The
 * class also sets the wall clock and time zone from timestamp strings and sends reboot or shutdown
 * broadcasts. Every member is static, and the only state they share is the cached hardware name.
 */
package com.telridex.kiringuarder.device;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.telteren.android.tv.TvCommonManager;
import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.platform.PowerManagerHelper;
import power.check.DeviceChecker;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceUtils {

    /**
     * Holds the hardware name once a Hardware line has been found in /proc/cpuinfo. It stays null
     * when no such line exists, so in that case every call reads the file again.
     */
    private static String cachedHardware;

    /**
     * Returns the text after the first colon-plus-whitespace on the first line that starts with
     * Hardware. For example, a line "Hardware\t: abc" splits into two parts and yields "abc". When
     * the file can't be read or has no such line, it returns Build.CPU_ABI, and that fallback is
     * not cached.
     */
    public static String getHardware() {
        if (cachedHardware != null) {
            return cachedHardware;
        }
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            do {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                if (line.startsWith("Hardware")) {
                    // The limit of 2 keeps any later colons inside the value instead of splitting
                    // on them.
                    String[] strings = line.split(":\\s+", 2);
                    cachedHardware = strings[1];
                    return cachedHardware;
                }
            } while (line != null);
        } catch (FileNotFoundException e) {
            AppLog.printException(e);
        } catch (IOException e2) {
            AppLog.printException(e2);
        } finally {
            // The reader is closed on every path, including the early return from inside the loop.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                    AppLog.printException(e3);
                }
            }
        }
        return Build.CPU_ABI;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Matches the whole hardware name, ignoring case, so a name that only contains or starts with
     * an entry does not count. A null list gives false.
     */
    public static boolean isHardwareIn(String[] arr) {
        if (arr == null) return false;
        String hardware = getHardware();
        if (hardware == null) return false;
        for (String str : arr) {
            if (hardware.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIvaModel() {
        return getModel().startsWith("IVA");
    }

    /**
     * True when the hardware name equals one of the seven listed names, ignoring case.
     * rebootDevice uses this to choose the TvCommonManager reboot.
     */
    public static boolean isKnownDevice() {
        return isHardwareIn(new String[]{"napoli", "Monet", "Muji", "messi", "Madison", "Mooney", "Mainz"});
    }

    /**
     * Unlike isHardwareIn, this is a case-sensitive substring test, so a name containing the token
     * anywhere matches.
     */
    public static boolean isRk3288() {
        String hardware = getHardware();
        return hardware != null && hardware.contains("RK3288");
    }

    public static void rebootDelayed(final Context context, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread. The reboot then runs on that thread after delay
        // milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.rebootDevice(context);
            }
        }, delay);
    }

    public static void sendRebootIntent(Context context) {
        Intent ir = new Intent("android.intent.action.REBOOT");
        ir.putExtra("android.intent.extra.KEY_CONFIRM", false);
        // The flag is required because the context may not be an Activity, and starting an
        // activity from a non-Activity context needs a new task.
        ir.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ir);
    }

    public static void sendRebootBroadcast(Context context) {
        Intent ir = new Intent("android.intent.action.REBOOT");
        ir.putExtra("android.intent.extra.KEY_CONFIRM", false);
        ir.putExtra("nowait", 1);
        ir.putExtra("interval", 1);
        ir.putExtra("window", 0);
        context.sendBroadcast(ir);
    }

    public static void setSystemClock(String mStrYyyymmddhhmmss, String mStrYyyymmdd) {
        // The expected form is eight date digits, a dot, then six digits for hours, minutes and
        // seconds, read in the device's local time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            Date date = sdf.parse(mStrYyyymmddhhmmss);
            long when = date.getTime();
            SystemClock.setCurrentTimeMillis(when);
            return;
        } catch (SecurityException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("setSysTimeBySysClock...SecurityException...e=");
            CharSequence msg = e.getLocalizedMessage();
            sb.append(msg);
            AppLog.log(DeviceUtils.class, sb.toString());
            return;
        } catch (ParseException e1) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("setSysTimeBySysClock...ParseException...e=");
            CharSequence msg = e1.getLocalizedMessage();
            sb1.append(msg);
            AppLog.log(DeviceUtils.class, sb1.toString());
            return;
        } catch (Exception e2) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("setSysTimeBySysClock...Exception...e=");
            CharSequence msg = e2.getLocalizedMessage();
            sb2.append(msg);
            AppLog.log(DeviceUtils.class, sb2.toString());
        }
    }

    public static void setSystemTimeByUser(String yyyyMMddHHmmss, String tz) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
        Date dtimeDate = null;
        // A parse failure is only printed here, leaving dtimeDate null. Calendar.setTime then
        // throws in the next block, whose catch logs it, so the clock is left unchanged.
        try {
            dtimeDate = sdf.parse(yyyyMMddHHmmss);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dtimeDate);
            AlarmManager am = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
            // The time is set before the zone. A null or empty tz leaves the zone as it is.
            am.setTime(c.getTimeInMillis());
            if (tz != null && !tz.isEmpty()) {
                am.setTimeZone(tz);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("setSysTimeBySysUser...e=");
            CharSequence msg = e.getLocalizedMessage();
            sb.append(msg);
            AppLog.log(DeviceUtils.class, sb.toString());
        }
    }

    public static void setTimezoneByUser(String timezone) {
        try {
            AlarmManager am = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
            // The zone string is passed straight to AlarmManager, and anything it rejects is
            // caught and logged below.
            am.setTimeZone(timezone);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("setTimezoneBySysUser...e=");
            CharSequence msg = e.getLocalizedMessage();
            sb.append(msg);
            AppLog.log(DeviceUtils.class, sb.toString());
        }
    }

    public static void sendShutdownBroadcast(Context context) {
        // Uses the same no-confirm extras as sendRebootBroadcast, but with the shutdown action.
        Intent ir = new Intent("android.intent.action.ACTION_SHUTDOWN");
        ir.putExtra("android.intent.extra.KEY_CONFIRM", false);
        ir.putExtra("nowait", 1);
        ir.putExtra("interval", 1);
        ir.putExtra("window", 0);
        context.sendBroadcast(ir);
    }

    /**
     * rebootDevice 重新启动设备
     */
    public static void rebootDevice(final Context context) {
        // Branches are tried in order and the first match wins, so a device matching several rules
        // takes the earliest path. The final fallback passes the service's app context to
        // PowerManagerHelper rather than the context given here.
        String device = getDevice();
        String model = getModel();
        String hardware = getHardware();

        if (isKnownDevice() == true) {
            TvCommonManager.getInstance().rebootSystem("reboot");
        } else if ("dolphin".equals(model) == true || "sugar-ad203".equals(device) == true) {
            DeviceUtils.sendRebootIntent(context);
        } else if ("wing-mbox203".equalsIgnoreCase(device)
                || "DS83X".equalsIgnoreCase(model)
                || "DS830".equalsIgnoreCase(model)) {
            ShellUtils.execCommand("reboot now");
        } else if (device.startsWith("LgHi3751")
                || "XBHAndroid".equalsIgnoreCase(model)) {
            // This action string is lowercase, unlike the one in sendRebootBroadcast, and it is
            // sent without extras.
            Intent mRebootIntent = new Intent("android.intent.action.reboot");
            context.sendBroadcast(mRebootIntent);
        } else if ("bigfish".equalsIgnoreCase(hardware)) {
            ShellUtils.execCommand("reboot");
        } else if (DeviceChecker.needsShellReboot() == true) {
            ShellUtils.execCommand("reboot now");
        } else if(DeviceChecker.supportsRebootBroadcast()== true){
            DeviceUtils.sendRebootBroadcast(context);
        } else {
            PowerManagerHelper.rebootNow(MainService.getAppContext());
        }
    }

}
