/*
 * Exposes a second vendor SDK's helpers as static methods for GPIO, screenshots, rotation,
 * backlight, power timers, sleep and app management. Each helper is created on first use into a
 * static field and reused by later calls. init3 initialises the SDK's UserAPI with a Context,
 * while the helpers themselves are constructed without one. isXbh decides once per process whether
 * the board matches and caches the answer, and applyConfig turns a text setting into
 * setGpioDirection calls.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.talrarex.sdk4.appcomm.AppCommHelper;
import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.sdk4.device.DeviceHelper;
import com.talrarex.sdk4.picture.PictureHelper;
import com.talrarex.sdk4.rtctimer.RtcTimerHelper;
import com.talrarex.sdk4.system.SystemHelper;

import java.io.File;
import java.util.Calendar;

import root.check.RootChecker;

public class XbhDevice {
    private static SystemHelper systemHelper;
    private static DeviceHelper deviceHelper;
    private static AppCommHelper appCommHelper;
    private static PictureHelper pictureHelper;
    private static RtcTimerHelper rtcTimerHelper;
    /**
     * Cache for isXbh: -1 means not yet checked, 1 detected and 0 not detected.
     */
    private static int xbhDetected = -1;

    public static int getGpioInput(int id) {
        if (deviceHelper == null)
            deviceHelper = new DeviceHelper();
        // The boolean input level comes back as 1 for true and 0 for false.
        return deviceHelper.getGpioInputData(id) ? 1 : 0;
    }

    public static String screenShot(String path, BitmapCallback callback) {
        AppLog.logForClass(XbhDevice.class, "getScreenShot...path=" + path);
        File f = new File(path);
        // Deleting first lets the exists check below tell whether this call saved a file.
        if (f.exists()) f.delete();
        if (systemHelper == null)
            systemHelper = new SystemHelper();
        Bitmap bitmap = systemHelper.screenShot();
        String ret = "";
        if (bitmap != null) {
            ScreenCapture.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
            ret = path;
        }

        // Fall back to other capture methods when the vendor API wrote no file
        if (f.exists()) {
            if (callback != null) callback.onResult(ret);
            return ret;
        } else if (RootChecker.isRooted()) {
            AppLog.logForClass(XbhDevice.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, callback);
            return path;
        } else {
            AppLog.logForClass(XbhDevice.class, "getScreenShot...call GetScreenShotFromView...");
            return ScreenCapture.captureWithBroadcast(path, callback);

        }
    }


    /**
     * Errors from the init or the version query are only logged, so callers get no sign that
     * either failed.
     */
    public static void init3(Context context) {
        try {
            UserAPI.getInstance().init(context);
            if (systemHelper == null)
                systemHelper = new SystemHelper();
            String ver = systemHelper.getAPIVersion();
            AppLog.logForClass(XbhDevice.class, "init...getAPIVersion=" + ver);
        } catch (Exception e) {
            AppLog.printException(e);
        }
    }

    /**
     * Configures GPIO directions from a string like "id:out:value,id:in".
     */
    public static void applyConfig(String initStr) {
        // Example: "3:out:1, 5:in" calls setGpioDirection(3, 1, 1) and then setGpioDirection(5, 0,
        // 0); null or empty input does nothing.
        if (initStr == null || initStr.isEmpty()) return;
        AppLog.logForClass(XbhDevice.class, "init...initStr=" + initStr);
        String[] gpios = initStr.split("[,]");
        for (int i = 0; i < gpios.length; i++) {
            String gpio = gpios[i];
            if (gpio == null || gpio.trim().isEmpty()) continue;
            String[] propPart = gpio.trim().split("[:]");
            // Entries that have no direction part, such as "7", are skipped.
            if (propPart.length < 2) continue;
            int nid = SystemUtil.parseIntOr(propPart[0].trim(), -1);
            // Any direction other than "out", in any letter case, is treated as input.
            boolean o = "out".equalsIgnoreCase(propPart[1].trim());
            int v = 0;
            // A missing or non-numeric value defaults to 0, while a non-numeric id becomes -1 and
            // its entry is skipped below.
            if (propPart.length >= 3) v = SystemUtil.parseIntOr(propPart[2].trim(), 0);
            if (nid != -1) {
                XbhDevice.setGpioDirection(nid, o ? 1 : 0, v);
            }
        }
    }

    public static boolean isXbh() {
        // Once a result is cached, later calls return it without checking again, including a
        // cached false.
        if (xbhDetected != -1) return xbhDetected == 1;

        // The checks run in order: configured board type, device name prefix, model name, then the
        // xbhshell service property; the first match caches 1.
        if ("XBH".equals(AppSettings.getBoardType())) {
            xbhDetected = 1;
            return true;
        }

        if (SysControlUtils.getDevice().startsWith("LgHi3751")) {
            xbhDetected = 1;
            return true;
        }
        if ("XBHAndroid".equalsIgnoreCase(SysControlUtils.getModel())) {
            xbhDetected = 1;
            return true;
        }

        String d = SystemProps.getSystemProperty(AppSettings.getContext(), "init.svc.xbhshell");
        // The property must be non-empty and the device must not be a Pioneer5 for the board to
        // count.
        xbhDetected = (d != null && !d.isEmpty() && !SysControlUtils.isPioneer5()) ? 1 : 0;
        return xbhDetected == 1;
    }

    public static boolean killApp(String process) {
        if (appCommHelper == null)
            appCommHelper = new AppCommHelper();
        return appCommHelper.killRunningApp(process);
    }

    public static boolean reboot() {
        if (systemHelper == null)
            systemHelper = new SystemHelper();
        return systemHelper.reboot();
    }

    /**
     * s runs from 1 to 4 for 0, 90, 180 and 270 degrees; any other value returns false.
     */
    public static boolean setRotation(int s) {
        if (s < 1 || s > 4) return false;
        Rotation r = Rotation.ROTATION_0;
        if (s == 2)
            r = Rotation.ROTATION_90;
        else if (s == 3)
            r = Rotation.ROTATION_180;
        else if (s == 4)
            r = Rotation.ROTATION_270;
        if (systemHelper == null)
            systemHelper = new SystemHelper();
        // The enum's ordinal is sent, so s 3 gives ROTATION_180 and rotate(2); reordering the
        // constants would change the values sent.
        return systemHelper.rotate(r.ordinal());
    }

    public static boolean setBacklight(int v) {
        if (pictureHelper == null)
            pictureHelper = new PictureHelper();
        return pictureHelper.setBacklight(v);
    }

    public static int setGpioData(int id, int v) {
        if (deviceHelper == null)
            deviceHelper = new DeviceHelper();
        // Only v equal to 1 sets the line high. The method returns 1 whatever the helper does.
        deviceHelper.setGpioData(id, v == 1);
        return 1;
    }

    /**
     * r is the direction, passed by applyConfig as 1 for output and 0 for input, and flag is the
     * value given with it.
     */
    public static boolean setGpioDirection(int id, int r, int flag) {
        if (deviceHelper == null)
            deviceHelper = new DeviceHelper();

        return deviceHelper.setGpioDirection(id, r, flag);
    }

    /**
     * Unlike SmdtDevice, this sends full dates: the year, month, day, hour and minute of each time
     * go to the RTC timer.
     */
    public static boolean setPowerSchedule(String ontime, String offtime, boolean enable) {
        AppLog.logForClass(XbhDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enable);
        if (rtcTimerHelper == null) rtcTimerHelper = new RtcTimerHelper();

        Calendar c = Calendar.getInstance();
        c.setTime(DateUtils.parseDateTime(offtime));
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; for example, March is sent as 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int offh = c.get(Calendar.HOUR_OF_DAY);
        int offm = c.get(Calendar.MINUTE);

        // The off time is set before the on time, and both carry the same enable flag; the method
        // returns true whatever the helper reports.
        rtcTimerHelper.setPowerOffTime(year, month, day, offh, offm, enable);

        c = Calendar.getInstance();
        c.setTime(DateUtils.parseDateTime(ontime));
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        int onh = c.get(Calendar.HOUR_OF_DAY);
        int onm = c.get(Calendar.MINUTE);

        rtcTimerHelper.setPowerOnTime(year, month, day, onh, onm, enable);

        return true;
    }

    public static boolean powerOff() {
        if (systemHelper == null)
            systemHelper = new SystemHelper();
        return systemHelper.powerOff();
    }

    public static boolean silentInstall(String apkPath) {
        if (appCommHelper == null)
            appCommHelper = new AppCommHelper();
        return appCommHelper.silentInstallApp(apkPath);
    }

    public static boolean silentUninstall(String pkg) {
        if (appCommHelper == null)
            appCommHelper = new AppCommHelper();
        return appCommHelper.silentUninstallApp(pkg);
    }

    public static boolean gotoSleep() {
        if (systemHelper == null)
            systemHelper = new SystemHelper();
        // Only a result of exactly 1 counts as success.
        return systemHelper.gotoSleep() == 1;
    }

    /**
     * The ordinals 0 to 3 are the values setRotation passes to rotate.
     */
    public enum Rotation {
        ROTATION_0,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270
    }
}
