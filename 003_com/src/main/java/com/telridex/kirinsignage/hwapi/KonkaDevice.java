/*
 * Controls one TV device family through the vendor timer and picture managers, broadcasts and root
 * shell commands: input switching, screenshots, backlight, power off and reboot, silent install,
 * customer detection and timed power on/off. Both managers are fetched once from the application
 * context and kept in static fields. Their getters return null while AppSettings has no context,
 * and the methods that use them check for that first. customerFlag caches the customer check: -1
 * until computed, then 1 or 0.
 */
package com.telridex.kirinsignage.hwapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;

import com.konka.android.tv.KKPictureManager;
import com.konka.android.tv.KKTimerManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.KeySimulator;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import root.check.RootChecker;

public class KonkaDevice {
    private static KKTimerManager timerManager = null;
    private static KKPictureManager pictureManager = null;
    private static int customerFlag = -1;
    private static KKTimerManager getTimerManager() {
        if (AppSettings.getContext() == null) { return null; }
        if (timerManager == null) {
            timerManager = KKTimerManager.getInstance(AppSettings.getContext());
        }
        return timerManager;
    }

    private static KKPictureManager getPictureManager() {
        if (AppSettings.getContext() == null) { return null; }
        if (pictureManager == null) {
            pictureManager = KKPictureManager.getInstance(AppSettings.getContext());
        }
        return pictureManager;
    }

     @SuppressLint("WrongConstant")
     public static void changeInputSource(String inputSource) {

         AppLog.logForClass(KonkaDevice.class,"changeInputSource...inputSource=" + inputSource);

             if (inputSource == null || inputSource.isEmpty()) {
                 return;
             }

            // Text that parseIntOr cannot read falls back to 2, so "abc" picks the same code 35 as
            // "2".
            int iInputSource = SystemUtil.parseIntOr(inputSource, 2);
            int useInputSource = 35;
            // Inputs 1 to 4 map to codes 59, 35, 36 and 37, so "3" yields 36. Any other number
            // sends a HOME key press after 100 ms and returns without broadcasting.
            switch (iInputSource)
            {
                case 1:
                {
                    useInputSource = 59;
                }
                break;

                case 2:
                {
                    useInputSource = 35;
                }
                break;

                case 3:
                {
                    useInputSource = 36;
                }
                break;

                case 4:
                {
                    useInputSource = 37;
                }
                break;
                default:{
                    KeySimulator.simulateKeyDelayed(KeyEvent.KEYCODE_HOME, 100L);
                    return;
                }
            }

             // The chosen code goes out as the "source" extra of a GO_TO_TV broadcast, sent
             // through BroadcastHelper's background-including variant.
             Intent intent = new Intent("com.konka.GO_TO_TV");
             intent.setFlags(0x1000000);
             intent.putExtra("source", useInputSource);
             BroadcastHelper.sendIncludingBackground(intent);
    }

    public static String getScreenShot(String path, BitmapCallback resultCallback) {
        AppLog.logForClass(KonkaDevice.class,"getScreenShot...path=" + path);
        // An existing file at path is deleted first. If it still exists afterwards, the callback
        // gets "" and "" is returned without capturing.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (file.exists()) {
            if (resultCallback != null) { resultCallback.onResult("");}
            return "";
        }

        // Rooted devices capture by command and get the path back at once, with the callback
        // passed along. Others get whatever captureWithBroadcast returns.
        if (RootChecker.isRooted())
        {
            AppLog.logForClass(KonkaDevice.class,"getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, resultCallback);
            return path;
        }

        AppLog.logForClass(KonkaDevice.class,"getScreenShot...call GetScreenShotFromView...");
         return ScreenCapture.captureWithBroadcast(path, resultCallback);
    }

    public static boolean setBacklight3(int v) {
        if (getPictureManager() == null) {return false;}
        // The int is narrowed to short, so values above 32767 wrap; 40000 becomes -25536. True
        // only means the manager existed.
        getPictureManager().setBacklight((short)v);
        return true;
    }

    public static boolean shutdown() { // 关机
        // Runs through the root shell; true is returned whatever the command's outcome.
        ShellUtils.execRootCommand("reboot -p", null);
        return true;
    }

    public static boolean reboot() { // 重启
        ShellUtils.execRootCommand("reboot", null);
        return true;
    }

    public static boolean silentInstall(String fileName) {
        Intent intent = new Intent("com.konka.ACTION.SILENT_INSTALL");
        intent.putExtra("FILE_NAME",fileName);
        BroadcastHelper.sendIncludingBackground(intent);
        return true;
    }

    public static boolean isXiaojiaCustomer() {
        if (customerFlag != -1) {return customerFlag == 1;}
        // Checks run in order: board type "XJ", then persist.xiaojia.customer, then a second
        // system property when the first is null or empty. Any non-empty value marks the device as
        // this customer.
        if ("XJ".equalsIgnoreCase(AppSettings.getBoardType())) {
            customerFlag = 1;
            return true;
        }
        String xjModel = SystemProps.getSystemProperty(AppSettings.getContext(),"persist.xiaojia.customer");
        if (xjModel==null || xjModel.isEmpty()) {
            xjModel = SystemProps.getSystemProperty(AppSettings.getContext(), "ro.konka.appcontrol.version");
        }

        customerFlag = (xjModel!=null && !xjModel.isEmpty()) ? 1 : 0;
        return customerFlag == 1;
    }

    @SuppressLint("SimpleDateFormat")
    public static void setTbd(String ontime, String offtime, boolean enabled) {
        AppLog.logForClass(KonkaDevice.class, "setTbd...ontime=" + ontime + ",offtime=" + offtime + ",enabled=" + enabled);
        if (getTimerManager() == null) {return;}

        if (enabled) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Calendar c = Calendar.getInstance();
                // ontime must match yyyy-MM-dd HH:mm:ss. Only its weekday, hour and minute reach
                // the timer: 08:30 gives hour 8 and minute 30, and the weekday comes from
                // DateUtils.toIsoDayOfWeek.
                c.setTime(df.parse(ontime));
                int on_week = DateUtils.toIsoDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);

                getTimerManager().setOnTime(on_week, hour, min);
                getTimerManager().setTimingOnEnable(enabled);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The off time is passed as a delay: DateUtils.timeUntil(offtime) divided by 1000 and
            // truncated to int.
            int mCloseTime = (int)(DateUtils.timeUntil(offtime)/1000);
            getTimerManager().setOffTimeDelay(mCloseTime);
            getTimerManager().setTimingOffEnable(enabled);
        }
        else {
            getTimerManager().setTimingOffEnable(enabled);
            getTimerManager().setTimingOnEnable(enabled);
        }
    }
}
