/*
 * Static controls for the device as a whole: reboot, shutdown and reboot broadcasts, system time
 * and time zone, and identification by device, model and CPU hardware. rebootDevice picks one
 * reboot method from the hardware, model and device strings and root status, checked in a fixed
 * order, so a device matching several rules gets the first. The hardware name is read once from
 * /proc/cpuinfo and cached in a static field; isSpecialDevice and the reboot choice depend on it.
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
import power.check.DeviceChecker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 本类负责对设备的控制作业
 *
 */
public class DeviceControl {
    /**
     * Holds the "Hardware" value from /proc/cpuinfo once found; stays null when the CPU ABI
     * fallback is used.
     */
    private static String cachedHardware ;

    /**
     * 重启Android终端
     *
     * @param context - ApplicationContext
     */
    public static void rebootDevice(Context context) {
        String device = getDevice();
        String model = getModel();
        String hardware = getHardware();

        // Vendor TV platforms go first; the model, device and hardware checks below apply only
        // when no name in isSpecialDevice matches.
        if (isSpecialDevice()) {
            TvCommonManager.getInstance().rebootSystem("reboot");
            return;
        } else {
            if ("dolphin".equals(model) || "sugar-ad203".equals(device)) {
                rebootActivity(context);
            } else if ("wing-mbox203".equalsIgnoreCase(device) || "DS83X".equalsIgnoreCase(model)
                    || "DS830".equalsIgnoreCase(model) ) {
                String cmd = "reboot now";
                ShellRunner.runCommand(cmd);
                return;
            } else if (device.startsWith("LgHi3751")   ||  "XBHAndroid".equalsIgnoreCase(model) ) {
                Intent i = new Intent("android.intent.action.reboot");
                context.sendBroadcast(i);
                return;
            } else {
                String cmds;
                // The hardware name is checked before root status, so a rooted bigfish device runs
                // "reboot" rather than "reboot now".
                if ("bigfish".equalsIgnoreCase(hardware)) {
                    cmds = "reboot";
                } else if (DeviceChecker.isRooted()) {
                    cmds = "reboot now";
                } else if (DeviceChecker.supportsRebootBroadcast()) {
                    sendRebootBroadcast(context);
                    return;
                } else {
                    PowerManagerHelper.reboot(MainService.getAppContext());
                    return;
                }
                ShellRunner.runCommand(cmds);
            }
        }
    }

    public static void rebootDelayed(final Context context, long delay) {
        // Handler() with no looper binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                rebootDevice(context);
            }
        }, delay);
    }


    public static void setTimeZone2(String timezone) {
        try {
            AlarmManager ams = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
            ams.setTimeZone(timezone);
        } catch (Exception e) {
            String err = e.getLocalizedMessage();
            AppLog.log(DeviceControl.class, "setTimezoneBySysUser...e=" + err);
        }
    }

    public static void setAlarmTime(String syear, String timezone) {
        String ts = syear;
        Date dtm = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            // Expects yyyyMMdd.HHmmss, parsed in the default time zone before any new zone is
            // applied.
            dtm = fmt.parse(ts);// 19700101.010500
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try {
            Calendar cal = Calendar.getInstance();
            // If parsing failed dtm is still null, setTime throws, and the exception is logged
            // below, leaving clock and zone unchanged.
            cal.setTime(dtm);

            AlarmManager am = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
            am.setTime(cal.getTimeInMillis());

            // The zone is changed only after the clock is set, and only for a non-empty zone ID.
            if (null != timezone && !timezone.isEmpty()) {
                am.setTimeZone(timezone);
            }
        } catch (Exception e) {
            String err = e.getLocalizedMessage();
            AppLog.log(DeviceControl.class, "setSysTimeBySysUser...e=" + err);
        }
    }

    /**
     * 判断是否为特殊机型
     *
     * @return boolean True 为特殊机型<br/>
     * False 不是特殊机型
     */
    public static boolean isSpecialDevice() {
        // Compared case-insensitively against the hardware value from getHardware.
        String[] devices = {"napoli", "Monet", "Muji", "messi",
                "Madison", "Mooney", "Mainz"
        };

        // No candidate is matched when getHardware has fallen back to the CPU ABI, unless an ABI
        // string equals a name in the list.
        return matchesHardware(devices);
    }


    /**
     * 根据硬件型号判断是否与当前设备型号一致
     *
     * @param hareware - 需要匹配的硬件型号
     * @return boolean true 匹配成功<br/>
     * false 匹配失败
     */
    public static boolean matchesHardware(String[] hareware) {
        // A null array or unknown hardware counts as no match; an empty array also gives false.
        if (hareware == null) {
            return false;
        }
        String currDev = getHardware();
        if (currDev == null) {
            return false;
        }
        for (String candidate : hareware) {
            if (currDev.equalsIgnoreCase(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重启Android终端
     *
     * @param appContext - ApplicationContext
     */
    public static void rebootActivity(Context appContext) {
        Intent reboot = new Intent(Intent.ACTION_REBOOT);
        reboot.putExtra("android.intent.extra.KEY_CONFIRM", false);     // 不弹出确认对话框
        reboot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                 // 建立新任务
        // KEY_CONFIRM false with NEW_TASK lets this start from a non-activity context without a
        // confirmation dialog.
        appContext.startActivity(reboot); // 开始重启
    }

    /**
     * 设置系统的日期时间
     *
     * @param syear（格式为yyyyMMdd.HHmmss）
     */
    public static void setClockMillis(String syear, String timezone) {
        String ts = syear;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd.HHmmss");
        try {
            Date dtm = fmt.parse(ts);// 19700101.010500
            long nd = dtm.getTime();
            // The timezone parameter is never used; the parsed time is read in the current default
            // zone.
            SystemClock.setCurrentTimeMillis(nd);
        } catch (Exception e) {
            String err = e.getLocalizedMessage();
            AppLog.log(DeviceControl.class, "setSysTimeBySysClock...e=" + err);
        }
    }


    /*
     * 获取当前设备型号是否以IVA开头
     */
    public static boolean isIvaModel() {
        boolean hw_fdmicro = false;
        String model = getModel();
        // Case-sensitive prefix test on Build.MODEL, so "iva100" does not match.
        if (model.startsWith("IVA")) {
            hw_fdmicro = true;
        } else
            hw_fdmicro = false;
        return hw_fdmicro;
    }

    /**
     * 获取硬件平台（如果获取不到，则返回ro.product.cpu.abi）
     *
     * @return /proc/cpuinfo中的Hardware值，或Build.CPU_ABI
     */
    public static String getHardware() {
        if (cachedHardware != null)
            return cachedHardware;
        else {
            BufferedReader in = null;
            try {
                FileReader fstream = new FileReader("/proc/cpuinfo");
                in = new BufferedReader(fstream);
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("Hardware")) {
                        // A line such as "Hardware\t: bigfish" splits on the colon and following
                        // whitespace into two parts, giving "bigfish".
                        cachedHardware = line.split(":\\s+", 2)[1];
                        return cachedHardware;
                    }
                }
            } catch (IOException e) {
                AppLog.printException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        AppLog.printException(e);
                    }
                }
            }


            // The fallback is not cached, so later calls read /proc/cpuinfo again.
            return Build.CPU_ABI;
        }
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static void sendShutdownBroadcast(Context context) {
        Intent i = new Intent("android.intent.action.ACTION_SHUTDOWN");
        i.putExtra("android.intent.extra.KEY_CONFIRM", false);
        // The nowait, interval and window extras are the same in sendRebootBroadcast below.
        i.putExtra("nowait", 1);
        i.putExtra("interval", 1);
        i.putExtra("window", 0);
        context.sendBroadcast(i);
    }


    public static void sendRebootBroadcast(Context context) {
        Intent i = new Intent("android.intent.action.REBOOT");
        i.putExtra("android.intent.extra.KEY_CONFIRM", false);
        i.putExtra("nowait", 1);
        i.putExtra("interval", 1);
        i.putExtra("window", 0);
        context.sendBroadcast(i);
    }


}
