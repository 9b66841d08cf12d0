/*
 * Drives a device family by broadcasting intents with fixed action names and extras through
 * BroadcastHelper; no reply is read, so each command method returns true once its broadcast is
 * sent, except rotateScreen for an out-of-range value. takeScreenShot also broadcasts, then checks
 * the file system once and falls back to the shared shell or broadcast capture.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import root.check.RootChecker;

import java.io.File;

public class FiseApi {


    /**
     * The callback and return value carry the path only when the broadcast produced the file
     * within the wait; the rooted branch returns the path before its shell capture has been
     * checked.
     */
    public static String takeScreenShot(String path, final BitmapCallback resultCallback) {
        AppLog.logForClass(FiseApi.class, "getScreenShot...path=" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent("com.fise.screenshot");
        intent.putExtra("path", path);
        BroadcastHelper.sendIncludingBackground(intent);
        // A fixed one-second wait; a capture finishing later is not seen, and the fallbacks run
        // instead.
        SystemUtil.sleepQuietly(1000L);
        if (file.exists()) {
            if(resultCallback != null) {
                resultCallback.onResult(path);
            }
            return path;
        }
        if (RootChecker.isRooted()) {
            AppLog.logForClass(FiseApi.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, resultCallback);
            return path;
        } else {
            AppLog.logForClass(FiseApi.class, "getScreenShot...call GetScreenShotFromView...");
            return ScreenCapture.captureWithBroadcast(path, resultCallback);
        }
    }




    /**
     * True for the FISE board type or any model name starting with RT352.
     */
    public static boolean isFiseDevice() {
        return "FISE".equals(AppSettings.getBoardType()) || SysControlUtils.getModel().startsWith("RT352");
    }


    public static boolean reboot() {
        BroadcastHelper.sendBroadcastAction("com.fise.system.reboot");
        return true;
    }

    /**
     *
     * @param orientation 屏幕方向 1-4
     *
     */
    public static boolean rotateScreen(int orientation) {
        // Only 1 to 4 are accepted; they map to rotate_value 0 to 3, so 1 gives 0 and 4 gives 3.
        if (orientation < 1 || orientation > 4) {
            return false;
        }
        int rotate_value = 0;
        if (orientation == 2) {
            rotate_value = 1;
        }
        else if (orientation == 3) {
            rotate_value = 2;
        }
        else if (orientation == 4) {
            rotate_value = 3;
        }
        Intent intent = new Intent("com.fise.rotate.screen");
        intent.putExtra("rotate_value", rotate_value);
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }


    /**
     *
     * @param brightness 亮度
     *
     */
    public static boolean setBrightness(int brightness) {
        Intent intent = new Intent("com.fise.system.brightness");
        // Sent as given, with no range check.
        intent.putExtra("brightness", brightness);
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }

    /**
     *
     * @param enabled 是否启用定时开关机
     * @param onTime 开机时间
     * @param offTime 关机时间
     *
     */
    public static boolean setPowerTiming(String onTime, String offTime, boolean enabled) {
        if (enabled) {
            // Both times lose their last three characters, so "22:30:00" becomes "22:30"; a null
            // time or one shorter than three characters throws; the power-off time is sent first.
            offTime = offTime.substring(0, offTime.length() - 3);
            Intent signTimeIntent = new Intent("com.fise.poweroff.datetime");
            signTimeIntent.putExtra("poweroffdatetime", offTime);
            BroadcastHelper.sendIncludingBackground(signTimeIntent);
            onTime = onTime.substring(0, onTime.length() - 3);
            signTimeIntent = new Intent("com.fise.poweron.datetime");
            signTimeIntent.putExtra("powerondatetime", onTime);
            BroadcastHelper.sendIncludingBackground(signTimeIntent);
        } else {
            // Disabling sends only the cancel action; the time arguments are ignored.
            BroadcastHelper.sendBroadcastAction("com.fise.shutdown.timecancel");
        }

        return true;
    }

    public static boolean shutdown() {
        BroadcastHelper.sendBroadcastAction("com.fise.system.shutdown");
        return true;
    }

    /**
     *
     * @param apkPath 安装包路径
     *
     */
    public static boolean silentInstall(String apkPath) {
        // The APK path travels in the "fisepath" extra.
        String KEY_SLIENCE_INSTALL = "fisepath";
        Intent intent = new Intent("com.fise.silence.install");
        intent.putExtra(KEY_SLIENCE_INSTALL, apkPath);
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }


    /**
     *
     * 设置待机
     *
     */
    public static boolean standby() {
        BroadcastHelper.sendBroadcastAction("com.fise.standby");
        return true;
    }



}
