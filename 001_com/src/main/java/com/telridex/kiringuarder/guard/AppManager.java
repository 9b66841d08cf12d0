/*
 * Static helpers used by the guard code to launch, inspect and stop other apps, plus small
 * utilities for parsing, time of day and sleeping. Launches build explicit MAIN intents for a
 * given package and component. Running and foreground checks read ActivityManager's task and
 * service lists. forceStopApp chooses how to stop an app from root status and device identity
 * taken from DeviceControl.
 */
package com.telridex.kiringuarder.guard;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import power.check.DeviceChecker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppManager {
    /**
     * Any unparsable text, null included, yields the default: "12a" with default 5 gives 5.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Seconds since local midnight: at 13:05:30 it is 13*3600 + 5*60 + 30 = 47130.
     */
    public static long currentSecondsOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        long daySecondsNow = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        return daySecondsNow;
    }


    public static void sleep(long millis) {
        try {
            //noinspection BusyWait
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by the caught exception, so callers can still
            // see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void startActivity(Context context, String pkgname, String actname) {
        AppLog.log(AppManager.class, "startActivity...pkgname:" + pkgname + ",compname:" + actname);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(pkgname, actname));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Only ActivityNotFoundException is caught and shown as a toast; any other exception
            // reaches the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, e.getMessage());
        }
    }

    /**
     * 启动服务（Android O及以上为前台服务），并附带启动来源
     */
    public static void startServiceWithExtra(Context context, String pkgname, String actname, String aparam) {
        // On Android O and later the service is started as a
        // foreground service, so the target must call startForeground promptly. Every exception is
        // logged, not rethrown.
        AppLog.log(AppManager.class, "startService...pkgname:" + pkgname + ",compname:" + actname + ",startFrom:" + aparam);

        Intent adintent = new Intent();
        adintent.setAction(Intent.ACTION_MAIN);
        adintent.setComponent(new ComponentName(pkgname, actname));
        adintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The extra tells the started component where the launch came from; startActivityWithExtra
        // uses the same key.
        adintent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", aparam);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(adintent);
            } else {
                context.startService(adintent);
            }
        } catch (Exception se) {
            String err = se.getMessage();
            AppLog.log(AppManager.class, "startService Exception...e=" + err);
        }
    }


    public static boolean isAppRunning(Context context, String PkgName) {
        boolean result = false;
        // 拿到APP应用
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;
        // 获取正在运行APP
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        // When the task list is null the app is reported as running.
        if (tasks == null) {
            return true;

        }
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals(PkgName)
                    || info.baseActivity.getPackageName().equals(PkgName)) {
                result = true;
                break;
            }
        }

        // Running services are scanned only when no task matched by its top or base activity.
        if (!result) {
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo s : services) {
                    if (PkgName.equals(s.service.getPackageName())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isAppInstalled(String packageName) {
        if (MainService.getAppContext() == null) {
            return false;
        }
        PackageManager pm = MainService.getAppContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        // Linear scan of every installed application, with flags 0, comparing package names
        // exactly.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static void startActivityWithExtra(Context context, String pkgname, String actname, String aparam) {
        AppLog.log(AppManager.class, "startActivityEx...pkgname:" + pkgname + ",compname:" + actname);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(pkgname, actname));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", aparam);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, e.getMessage());
        }
    }

    public static void forceStopApp(String packageName) {
        ActivityManager mActivityManager = (ActivityManager) MainService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Always asks the system to kill background processes; the branches below only add a
        // stronger stop for rooted devices or the listed device and model.
        mActivityManager.killBackgroundProcesses(packageName);
        String model = DeviceControl.getModel();
        String dev = DeviceControl.getDevice();
        if (DeviceChecker.isRooted()) {
            String cmdstr = "am force-stop " + packageName;
            ShellRunner.runCommand(cmdstr);

        } else if (dev.startsWith("LgHi3751") || "XBHAndroid".equalsIgnoreCase(model)) {
            // On these device and model values a vendor broadcast carries the package name, sent
            // through IntentBroadcaster.
            Intent killintent = new Intent("com.android.lango.killapp");
            killintent.putExtra("packagename", packageName);
            IntentBroadcaster.sendIncludingBackground(killintent);
        }
    }


    public static boolean isAppOnTop(Context context, String pkgName) {
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads at most 100 tasks, and only the first one can produce true.
        List<ActivityManager.RunningTaskInfo> appList = am.getRunningTasks(100);
        int aidx = 0;
        for (ActivityManager.RunningTaskInfo runningTaskInfo : appList) {
            aidx++;
            if (runningTaskInfo.topActivity.getPackageName().equals(pkgName)
                    && runningTaskInfo.baseActivity.getPackageName().equals(pkgName)) {
                // aidx counts from 1, so true needs the first task to have both top and base
                // activity in pkgName; a match in the second task still returns false.
                if (aidx == 1) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


}
