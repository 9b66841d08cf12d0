/*
 * Controls a vendor board through MyManager, a service bound over AIDL, for screenshots, reboot,
 * shutdown, brightness, power timers and silent install or removal. The handle and a connected
 * flag are shared static state. The first call that finds no handle binds and waits 500 ms, then
 * uses the service only if the connect callback has already set the flag, otherwise falling back
 * or returning false. Since the handle is then set, later calls do not bind again and only check
 * the flag. isSeltetia checks the board once and caches the result.
 */
package com.telridex.kirinsignage.hwapi;

import com.seltetia.manager.MyManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SystemUtil;
import root.check.RootChecker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SeltetiaDeviceApi {
    private static MyManager manager;
    /**
     * Set only by the connect callback registered in bindService, and read by every action before
     * it uses the manager.
     */
    private static boolean serviceConnected = false;
    // -1 = not checked yet, 1 = Seltetia board, 0 = other board
    private static int seltetiaState = -1;

    /**
     * Clears the flag before binding so a true left from an earlier bind is not trusted; it turns
     * true when the service reports the connection.
     */
    private static void bindService() {
        serviceConnected = false;
        manager = MyManager.getInstance(AppSettings.getContext());
        manager.bindAIDLService(AppSettings.getContext());
        manager.setConnectClickInterface(new MyManager.ServiceConnectedInterface() {
            @Override
            public void onConnect() {
                SeltetiaDeviceApi.serviceConnected = true;
            }
        });
    }

    public static String getScreenShot(String screenShotPath, BitmapCallback callback) {
        AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...path=" + screenShotPath);
        File toFile = new File(screenShotPath);
        if (toFile.exists()) {
            toFile.delete();
        }
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            String path = toFile.getAbsolutePath();
            AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...path=" + path);
            // A false return skips the file check and the root attempt and goes straight to the
            // broadcast capture at the end.
            if (!manager.takeScreenshot(toFile.getAbsolutePath())) {
                AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...call2 GetScreenShotFromView...");
            } else {
                SystemUtil.sleepQuietly(1000L);
                if (toFile.exists()) {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    return "";
                } else if (RootChecker.isRooted()) {
                    AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...call GetScreenShotWithCmd...");
                    // Unlike the other device classes, the root path here returns the empty string
                    // rather than screenShotPath.
                    ScreenCapture.captureWithCommand(screenShotPath, callback);
                    return "";
                } else {
                    AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...call GetScreenShotFromView...");
                }
            }
        } else if (RootChecker.isRooted()) {
            AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(screenShotPath, callback);
            return "";
        } else {
            AppLog.logForClass(SeltetiaDeviceApi.class, "getScreenShot...call GetScreenShotFromView...");
        }
        return ScreenCapture.captureWithBroadcast(screenShotPath, callback);
    }

    public static boolean isSeltetia() {
        String mfr;
        if (seltetiaState != -1) {
            return seltetiaState == 1;
        } else if ("XJ".equalsIgnoreCase(AppSettings.getBoardType())) {
            seltetiaState = 1;
            return true;
        } else {
            mfr = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.seltetia.manufacturers.code");
            int state;
            if (mfr == null || mfr.isEmpty()) {
                state = 0;
            } else {
                state = 1;
            }
            seltetiaState = state;
            if (seltetiaState == 1) {
                return true;
            }
            return false;
        }
    }

    public static boolean reboot() {
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            manager.reboot();
            return true;
        }
        return false;
    }

    public static boolean setBrightness(int brightness) {
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (!serviceConnected) {
            return false;
        }
        // Zero and negative values become 1 and there is no upper limit or scaling, so -5 is sent
        // as 1 and 300 as 300.
        if (brightness <= 0) {
            brightness = 1;
        }
        manager.setSystemBrightness(brightness);
        return true;
    }

    public static void setTimer(String onTime, String offTime, boolean enabled) {
        AppLog.logForClass(SeltetiaDeviceApi.class, "setTbd...ontime=" + onTime + ",offtime=" + offTime + ",enabled=" + enabled);
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            // Disabling clears the schedule with argument 0 and returns before any parsing.
            if (!enabled) {
                manager.clearPowerOnOffData(0);
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Each time is passed as {year, month, day, hour, minute}
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(offTime));
                // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY
                // and MINUTE; MONTH counts from 0, hence the +1, so a March time gives 3.
                int[] offTime2 = new int[]{0, 0, 0, 0, 0};
                offTime2[0] = enabled ? calendar.get(1) : 0;
                offTime2[1] = enabled ? calendar.get(2) + 1 : 0;
                offTime2[2] = enabled ? calendar.get(5) : 0;
                offTime2[3] = enabled ? calendar.get(11) : 0;
                offTime2[4] = enabled ? calendar.get(12) : 0;
                calendar.setTime(sdf.parse(onTime));
                int[] onTime2 = new int[]{0, 0, 0, 0, 0};
                onTime2[0] = enabled ? calendar.get(1) : 0;
                onTime2[1] = enabled ? calendar.get(2) + 1 : 0;
                onTime2[2] = enabled ? calendar.get(5) : 0;
                onTime2[3] = enabled ? calendar.get(11) : 0;
                onTime2[4] = enabled ? calendar.get(12) : 0;
                // The on time goes first and the off time second, and this is reached only after
                // both strings parse.
                manager.setPowerOnOff(onTime2, offTime2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean shutdown() {
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            manager.shutdown();
            return true;
        }
        return false;
    }

    public static boolean silentInstall(String apkpath) {
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            // The second argument is passed as false, and the manager's own result is returned.
            return manager.silentInstallApk(apkpath, false);
        }
        return false;
    }

    public static boolean uninstallApp(String packageName) {
        if (manager == null) {
            bindService();
            SystemUtil.sleepQuietly(500L);
        }
        if (serviceConnected) {
            return manager.unInstallApk(packageName);
        }
        return false;
    }
}
