/*
 * Drives one device family through the MyManager service object: screenshots, reboot and shutdown,
 * brightness, package install and removal, timed power on/off, AIDL binding and device-type
 * detection. getManager fetches the instance anew on each call and returns null while AppSettings
 * has no context. The operations that use it check first and then report false or do nothing.
 * bindService and unbindService share the bound flag, which limits binding to once until an
 * unbind.
 */
package com.telridex.kirinsignage.hwapi;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SysControlUtils;
import com.seltetia.manager.MyManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import root.check.RootChecker;

/**
 * 用来管理该厂商设备。
 * 建设此类的原因是为了将该厂商设备用到的代码都写到这里,可以防止在其他设备的机器上运行报错
 */

public class RkDevice {
    private static boolean bound = false;
    private static MyManager getManager()
    {
        if (AppSettings.getContext() == null) { return null; }
        return MyManager.getInstance(AppSettings.getContext());
    }

    public static String getScreenShot(String path, BitmapCallback resultCallback) {
        AppLog.logForClass(RkDevice.class,"getScreenShot...path=" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        getManager();

        // If the old file survived deletion, "" goes to the callback and is also returned.
        if (file.exists()) {
            if (resultCallback != null) { resultCallback.onResult("");}
            return "";
        }

        // Rooted devices capture by command and return "" at once, leaving the result to the
        // callback. Others return whatever captureWithBroadcast gives.
        if (RootChecker.isRooted())
        {
            AppLog.logForClass(RkDevice.class,"getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, resultCallback);
            return "";
        }

        AppLog.logForClass(RkDevice.class,"getScreenShot...call GetScreenShotFromView...");
        return ScreenCapture.captureWithBroadcast(path, resultCallback);
    }

    public static boolean reboot3() {
        if (getManager() == null) {return false;}
        getManager().reboot();

        return true;
    }

    public static boolean shutdown2() { // 关机
        if (getManager() == null) {return false;}
        getManager().shutdown();

        return true;
    }

    public static boolean setBrightness(int v) {
        if (getManager() == null) {return false;}
        // Zero and negative values are raised to 1, so -5 becomes 1; larger values pass through
        // unchanged.
        if (v <= 0) {v = 1;}

        getManager().changeScreenLight(v);
        return true;
    }

    public static boolean silentInstall(String fileName) {
        if (getManager() == null) {return false;}

        // Unlike the power calls, install and uninstall return the manager's own result.
        return getManager().silentInstallApk(fileName);
    }

    public static boolean uninstall(String fileName) {
        if (getManager() == null) {return false;}

        return getManager().unInstallApk(fileName);
    }

    @SuppressLint("SimpleDateFormat")
    public static void setTbd(String ontime, String offtime, boolean enabled) {
        AppLog.logForClass(RkDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
        if (getManager() == null) {return;}

        // Disabling only clears the stored schedule; the time strings are not parsed.
        if (!enabled) {
            getManager().clearPowerOnOffTime();
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Calendar c = Calendar.getInstance();
            // Both strings must match yyyy-MM-dd HH:mm:ss. Because enabled is true past the early
            // return, each ternary takes its first branch. Calendar months are zero-based, so
            // month 03 in the string becomes 3 after the +1.
            c.setTime(df.parse(offtime));

            int toOffYear = enabled ? c.get(Calendar.YEAR) : 0;
            int toOffMonth = enabled ? c.get(Calendar.MONTH)+1 : 0;
            int toOffDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
            int toOffHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
            int toOffMin = enabled ? c.get(Calendar.MINUTE) : 0;
            int[] times_off = new int[]{toOffYear, toOffMonth, toOffDay, toOffHour, toOffMin};

            c.setTime(df.parse(ontime));
            int toOnYear = enabled ? c.get(Calendar.YEAR) : 0;
            int toOnMonth = enabled ? c.get(Calendar.MONTH)+1 : 0;
            int toOnDay = enabled ? c.get(Calendar.DAY_OF_MONTH) : 0;
            int toOnHour = enabled ? c.get(Calendar.HOUR_OF_DAY) : 0;
            int toOnMin = enabled ? c.get(Calendar.MINUTE) : 0;
            int[] times_on = new int[]{toOnYear, toOnMonth, toOnDay, toOnHour, toOnMin};

            // The on-time array goes first. A parse failure in either string skips this call
            // entirely.
            getManager().setPowerOnOff(times_on, times_off);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private static int yxFlag = -1;

    public static boolean isYx() {
        if (yxFlag != -1) { return yxFlag == 1; }
        // Checks run in order and the first decisive one wins: board type "YX"; a non-empty
        // persist.yx.factroy.code; a non-empty persist.yx.agingtime; finally
        // persist.ys.factroy.code equal to "sunshine", ignoring case. The answer is cached in
        // yxFlag.
        if ("YX".equalsIgnoreCase(AppSettings.getBoardType())) {
            yxFlag = 1;
            return true;
        }

        String factroyCode = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.yx.factroy.code");
        if (factroyCode != null && !factroyCode.isEmpty()) {
            // A factory code on an RK356 board gives false here, which is the case YxDevice.isYx2
            // answers true.
            yxFlag = SysControlUtils.isRk356() ? 0 : 1;
            return yxFlag == 1;
        }
        String flag = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.yx.agingtime");
        if (flag!=null && !flag.isEmpty()) {
            yxFlag = 1;
            return true;
        }

        factroyCode = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.ys.factroy.code");
        // "sunshine" is the value YsDevice.isYs excludes, so the two checks do not both match on
        // that property.
        yxFlag = (factroyCode==null || !factroyCode.equalsIgnoreCase("sunshine")) ? 0 : 1;
        return yxFlag == 1;
    }

    public static void bindService(Context context) {
        if (bound ) { return; }
            if (getManager() == null) {
                return;
            }
            getManager().bindAIDLService(context);
            bound = true;
    }

    public static void unbindService(Context context) {
        if (!bound) { return; }
        if (getManager() != null) {
            // bound is cleared even when the manager is unavailable, so a later bindService tries
            // again.
            getManager().unBindAIDLService(context);
        }
        bound = false;
    }
}
