/*
 * Drives one device family through YxDeviceManager: screenshots, reboot and shutdown, brightness,
 * package install and removal, timed power on/off, and device-type detection. getDeviceManager
 * fetches the instance on each call and returns null while AppSettings has no context. The
 * operations that use it then return false or do nothing.
 */
package com.telridex.kirinsignage.hwapi;

import android.annotation.SuppressLint;
import android.os.yx.YxDeviceManager;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SysControlUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import root.check.RootChecker;

/**
 * 用来管理该厂商设备。
 * 建设此类的原因是为了将该厂商设备用到的代码都写到这里,可以防止在其他设备的机器上运行报错
 */

public class YxDevice {
    private static YxDeviceManager getDeviceManager()
    {
        if (AppSettings.getContext() == null) { return null; }
        return YxDeviceManager.getInstance(AppSettings.getContext());
    }

    public static String getScreenShot(String path, BitmapCallback resultCallback) {
        AppLog.logForClass(YxDevice.class,"getScreenShot...path=" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        getDeviceManager();

        // A file that survives deletion makes the call report "" through the callback and return
        // "".
        if (file.exists()) {
            if (resultCallback != null) { resultCallback.onResult("");}
            return "";
        }

        // Rooted devices capture by command and return "" immediately; the callback carries the
        // result.
        if (RootChecker.isRooted())
        {
            AppLog.logForClass(YxDevice.class,"getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, resultCallback);
            return "";
        }

        AppLog.logForClass(YxDevice.class,"getScreenShot...call GetScreenShotFromView...");
        return ScreenCapture.captureWithBroadcast(path, resultCallback);
    }

    public static boolean reboot() {
        if (getDeviceManager() == null) {return false;}
        int res = getDeviceManager().rebootNow();
        // Any manager result other than -1 counts as success.
        return res != -1;
    }

    public static boolean shutdown() { // 关机
        if (getDeviceManager() == null) {return false;}
        int res =getDeviceManager().shutDownNow();
        return res != -1;
    }

    public static boolean setBrightness2(int v) {
        if (getDeviceManager() == null) {return false;}
        // The value passes through without the clamping RkDevice.setBrightness applies.
        getDeviceManager().setBrightness(v);
        return true;
    }

    public static boolean silentInstall(String fileName) {
        if (getDeviceManager() == null) {return false;}
        // The manager's result is not examined; true only means the manager was available.
        getDeviceManager().silentInstallApk(fileName);

        return true;
    }

    public static boolean uninstall(String fileName) {
        if (getDeviceManager() == null) {return false;}
        getDeviceManager().unInstallApk(fileName);
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    public static void setTbd(String ontime, String offtime, boolean enabled) {
        AppLog.logForClass(YxDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
        if (getDeviceManager() == null) {return;}

        // Disabling clears the schedule without parsing the time strings.
        if (!enabled) {
            getDeviceManager().clearPowerOnOffTime();
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Calendar c = Calendar.getInstance();
            // Both strings must match yyyy-MM-dd HH:mm:ss. enabled is true past the early return,
            // so each ternary takes its first branch. Calendar months are zero-based, so month 03
            // becomes 3 after the +1.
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

            // The on-time array goes first. A parse failure in either string skips this call.
            getDeviceManager().setPowerOnOff(times_on, times_off);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Separate from RkDevice's field of the same name; -1 until isYx2 runs, then 1 or 0.
     */
    private static int yxFlag = -1;
    public static boolean isYx2(){
        if (yxFlag != -1) { return yxFlag == 1; }
        if ("YX2".equalsIgnoreCase(AppSettings.getBoardType())) {
            yxFlag = 1;
            return true;
        }
        String factroyCode = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.yx.factroy.code");
        // True for board type "YX2", or for a non-empty persist.yx.factroy.code on an RK356 board
        // as SysControlUtils.isRk356 reports. That is the case where RkDevice.isYx answers false.
        yxFlag = (factroyCode==null || factroyCode.isEmpty() || !SysControlUtils.isRk356()) ? 0 : 1;
        return yxFlag == 1;
    }

}
