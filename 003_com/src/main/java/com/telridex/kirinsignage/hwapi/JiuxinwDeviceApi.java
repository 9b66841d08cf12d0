/*
 * Sends display and power commands to a vendor system service, obtained from the Android context
 * under the name "jiuxinw", and sends broadcast intents to install and remove apps. The service
 * handle is cached in a static field through getManager. Each command that needs it returns false
 * while no handle can be had. isJiuxinw checks once whether this is the vendor's board and caches
 * the answer in manufacturerState. Screenshots try the service first, then a root shell command,
 * then a broadcast capture.
 */
package com.telridex.kirinsignage.hwapi;

import android.app.JiuxinwManager;
import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SystemUtil;
import root.check.RootChecker;

import java.io.File;

public class JiuxinwDeviceApi {
    /**
     * Lazily filled shared handle; while AppSettings has no context it stays null and callers
     * retry on their next call.
     */
    private static JiuxinwManager manager;
    // -1 = not checked yet, 1 = Jiuxinw board, 0 = other board
    static int manufacturerState = -1;

    /**
     * Nothing is cached when the context is missing, so a later call can still succeed; once
     * found, the same handle is reused.
     */
    private static JiuxinwManager getManager() {
        if (AppSettings.getContext() == null) {
            return null;
        }
        if (manager == null) {
            manager = (JiuxinwManager) AppSettings.getContext().getSystemService("jiuxinw");
        }
        return manager;
    }

    public static String getScreenShot(String screenShotPath, BitmapCallback callback) {
        AppLog.logForClass(JiuxinwDeviceApi.class, "getScreenShot...path=" + screenShotPath);
        File toFile = new File(screenShotPath);
        // The old file is removed first so that the existence check after the capture only passes
        // for a newly written image.
        if (toFile.exists()) {
            toFile.delete();
        }
        if (manager == null) {
            manager = getManager();
        }
        if (manager != null) {
            manager.screenshots(toFile.getParent() + "/", toFile.getName());
            // Gives the service one second to write the file before the check below.
            SystemUtil.sleepQuietly(1000L);
        }
        // On success both the callback argument and the return value are the empty string; the
        // root path returns screenShotPath and the broadcast path returns whatever
        // captureWithBroadcast gives.
        if (toFile.exists()) {
            if (callback != null) {
                callback.onResult("");
            }
            return "";
        } else if (RootChecker.isRooted()) {
            AppLog.logForClass(JiuxinwDeviceApi.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(screenShotPath, callback);
            return screenShotPath;
        } else {
            AppLog.logForClass(JiuxinwDeviceApi.class, "getScreenShot...call GetScreenShotFromView...");
            return ScreenCapture.captureWithBroadcast(screenShotPath, callback);
        }
    }

    public static boolean isJiuxinw() {
        String mfr;
        if (manufacturerState != -1) {
            return manufacturerState == 1;
        } else if ("JXW".equals(AppSettings.getBoardType())) {
            manufacturerState = 1;
            return true;
        } else {
            mfr = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.support.manufacturer");
            int state;
            if (mfr == null || !mfr.equals("jiuxinw")) {
                state = 0;
            } else {
                state = 1;
            }
            manufacturerState = state;
            if (manufacturerState == 1) {
                return true;
            }
            return false;
        }
    }

    public static boolean killApp(String pkgName) {
        if (manager == null) {
            manager = getManager();
        }
        // A true result only means the request reached the service, not that the process ended.
        if (manager == null) {
            return false;
        }
        manager.killAppProcess(pkgName);
        return true;
    }

    public static boolean reboot() {
        if (manager == null) {
            manager = getManager();
        }
        if (manager == null) {
            return false;
        }
        manager.reboot();
        return true;
    }

    /**
     * No clamping is done and the cast truncates, so 50 becomes 127 (50 × 2.55 = 127.5) and values
     * above 100 are sent scaled.
     */
    public static boolean setBrightness(int brightness) {
        if (manager == null) {
            manager = getManager();
        }
        if (manager == null) {
            return false;
        }
        // Scale 0-100 to 0-255
        manager.setBrightness((int) (brightness * 2.55d));
        return true;
    }

    public static boolean setTimer(String onTime, String offTime, boolean enabled) {
        AppLog.logForClass(JiuxinwDeviceApi.class, "setTbd...ontime=" + onTime + ",offtime=" + offTime + ",enabled=" + enabled);
        if (manager == null) {
            manager = getManager();
        }
        if (manager == null) {
            return false;
        }
        // Drop the seconds and use '-' as the only separator
        String offTime2 = offTime.substring(0, offTime.length() - 3).replaceAll(" ", "-").replaceAll(":", "-");
        if (!enabled) {
            manager.cancelTimelyShutdown();
        } else {
            manager.timelyShutdown(offTime2);
        }
        // The on time is converted the same way and sent with the flag, so disabling cancels both
        // the timed shutdown and the timed start.
        manager.setTimedStartOrCancel(onTime.substring(0, onTime.length() - 3).replaceAll(" ", "-").replaceAll(":", "-"), enabled);
        return true;
    }

    public static boolean shutdown() {
        if (manager == null) {
            manager = getManager();
        }
        if (manager == null) {
            return false;
        }
        manager.shutdown();
        return true;
    }

    public static boolean silentInstall(String apkpath) {
        Intent intent = new Intent();
        intent.setAction("com.jiuxinw.silentInstall");
        intent.putExtra("com.jiuxinw.silentInstall.path", apkpath);
        // Installing is left to whatever receives the broadcast, so true says nothing about the
        // outcome, and no service handle is needed.
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }

    public static boolean uninstallApp(String packageName) {
        Intent intent = new Intent();
        intent.setAction("com.jiuxinw.unInstallApp");
        intent.putExtra("com.jiuxinw.unInstallApp.packageName", packageName);
        // Like silentInstall, this returns true as soon as the broadcast is sent.
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }

    public static boolean goToSleep() {
        if (manager == null) {
            manager = getManager();
        }
        if (manager == null) {
            return false;
        }
        manager.goToSleep();
        return true;
    }
}
