/*
 * Sends device commands to a separately installed system service over a bound AIDL interface,
 * packing each as a DataInfo with a category name, an action and either one value or a value list.
 * init binds asynchronously; onServiceConnected stores the interface in the static service field
 * and registers the data callback, and onServiceDisconnected unregisters it and clears the field.
 * Each method that talks to the service checks that field first: when it is null it starts a bind
 * and returns, so that request is dropped, not queued, and must be repeated once connected.
 * getScreenShot does not use the service.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dazzle.system.service.aidl.DataInfo;
import com.dazzle.system.service.aidl.IDataCallback;
import com.dazzle.system.service.aidl.IDataManagerService;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;
import root.check.RootChecker;

import java.io.File;
import java.util.Calendar;

public class DzApiProxy {
    /**
     * Shared by every command method; null before the first connection and again after a
     * disconnect.
     */
    private static IDataManagerService service;

    /**
     * The same instance is passed to bindService on every init call, and its two callbacks are the
     * only places the service field is assigned.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppLog.logForClass(DzApiProxy.class, "onServiceConnected...");
            service = IDataManagerService.Stub.asInterface(binder);
            // Runs after the assignment above because register reads the service field and does
            // nothing while it is null.
            register();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.logForClass(DzApiProxy.class, "onServiceDisconnected...");
            // Must come before the field is cleared, since unregister reads service and would skip
            // the remote call once it is null.
            unregister();
            service = null;
        }
    };

    /**
     * Receives DataInfo objects pushed by the service after register; it only logs their message
     * text and changes no state.
     */
    private static IDataCallback.Stub dataCallback = new IDataCallback.Stub() {
        @Override
        public void callback(DataInfo dataInfo) {
            String message = dataInfo.message;
            AppLog.logForClass(DzApiProxy.class, "callback..." + "callback message" + message);
        }
    };

    public static void changeInputSource(String inputSource) {
        AppLog.logForClass(DzApiProxy.class, "changeInputSource...inputSource=" + inputSource + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        int signal;
        // Non-numeric input falls back to 2, so "abc" is treated like "2" and sends the value "7";
        // the cases map 1, 2, 3, 4 to 5, 7, 8, 6.
        switch (SystemUtil.parseIntOr(inputSource, 2)) {
            case 1:
                signal = 5;
                break;
            case 2:
                signal = 7;
                break;
            case 3:
                signal = 8;
                break;
            case 4:
                signal = 6;
                break;
            default:
                // Any other number, such as 0 or 5, sends no signal request and presses the home
                // key instead.
                keyPress("home");
                return;
        }
        DataInfo dataInfo = new DataInfo("signal");
        dataInfo.action = "set";
        dataInfo.value = "" + signal;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three capture routes in order and stops at the first that applies; the callback and
     * return value get the path when this method saved the file itself.
     */
    public static String getScreenShot(String path, BitmapCallback resultCallback) {
        File file = new File(path);
        if (file.exists()) {
            // Removing an old file first means the later exists check only succeeds for a capture
            // made by this call.
            file.delete();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) AppSettings.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Bitmap bitmap = null;
        try {
            // SurfaceControl is a hidden API, so it is reached through reflection
            Class<?> surfaceControl = Class.forName("android.view.SurfaceControl");
            // Invokes the static screenshot(int, int) method with the default display size; any
            // failure, including a missing class or method, is logged and leaves bitmap null.
            bitmap = (Bitmap) surfaceControl.getDeclaredMethod("screenshot", int.class, int.class).invoke(null, widthPixels, heightPixels);
            AppLog.logForClass(DzApiProxy.class, "getScreenShot...SurfaceControl.screenshot() success !");
        } catch (Exception e) {
            AppLog.logForClass(DzApiProxy.class, "getScreenShot...SurfaceControl.screenshot() failure");
            AppLog.printException(e);
        }
        String result;
        // result becomes the path as soon as a bitmap exists, before the file check below confirms
        // the save.
        if (bitmap != null) {
            ScreenCapture.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 80);
            result = path;
        } else {
            result = "";
        }
        // When the file exists the fallbacks are skipped and both the callback and the return
        // value get result.
        if (file.exists()) {
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
            return result;
        }
        // On a rooted device the shell capture takes over and is handed the callback; the returned
        // result is empty unless a bitmap was produced but not written.
        if (RootChecker.isRooted()) {
            AppLog.logForClass(DzApiProxy.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(path, resultCallback);
            return result;
        }
        AppLog.logForClass(DzApiProxy.class, "getScreenShot...call GetScreenShotFromView...");
        return ScreenCapture.captureWithBroadcast(path, resultCallback);
    }

    /**
     * Binds by explicit package and class name with BIND_AUTO_CREATE; bindService returns before
     * the connection exists, so service stays null until onServiceConnected runs, by which time
     * callers that invoked init from a null check have already returned.
     */
    public static void init(Context context) {
        AppLog.logForClass(DzApiProxy.class, "init...");
        Intent intent = new Intent();
        intent.setClassName("com.dazzle.system.service", "com.dazzle.system.service.DataManagerService");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns true only when the request reached the service without a RemoteException, not when
     * installation finished; returns false while unbound, after starting a bind.
     */
    public static boolean installApk(String apkPath) {
        AppLog.logForClass(DzApiProxy.class, "installApk...apkpath=" + apkPath + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return false;
        }
        DataInfo dataInfo = new DataInfo("app");
        dataInfo.action = "install2";
        dataInfo.valueList = new String[]{"true", apkPath, "false"};
        try {
            service.setDataInfo(dataInfo);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the build display string and the configured board type, so it works before the
     * service is bound.
     */
    public static boolean isDz982Device() {
        return Build.DISPLAY.contains("DZ982") || "DZ982".equals(AppSettings.getBoardType());
    }

    public static void keyPress(String key) {
        AppLog.logForClass(DzApiProxy.class, "keyPress...key=" + key + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("keyCode");
        // The key name travels in the action field with no value; changeInputSource relies on this
        // to send "home".
        dataInfo.action = key;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void killApp(String pkgName) {
        AppLog.logForClass(DzApiProxy.class, "killApp...pkgName=" + pkgName + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("app");
        dataInfo.action = "forceStop";
        dataInfo.value = pkgName;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void register() {
        AppLog.logForClass(DzApiProxy.class, "register...service=" + service);
        // Reading the field once into a local keeps the null check and the remote call on the same
        // object even if a disconnect clears the field in between.
        IDataManagerService current = service;
        if (current != null) {
            try {
                current.register(dataCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only removes the data callback; the binding and the stored service stay in place, so later
     * commands are still sent.
     */
    public static void release() {
        unregister();
    }

    public static void setBacklight(int brightness) {
        AppLog.logForClass(DzApiProxy.class, "setBacklight...blight=" + brightness + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("brightness");
        dataInfo.action = "set";
        // Sent as a decimal string with no range check, so 128 becomes "128".
        dataInfo.value = "" + brightness;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setLanguage(String lang, String cc) {
        AppLog.logForClass(DzApiProxy.class, "setLanguge...lang=" + lang + ",cc=" + cc + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        // Joins language and country with a hyphen, so ("en", "US") gives "en-US", while a null
        // country sends just "en".
        String language = cc != null ? lang + "-" + cc : lang;
        DataInfo dataInfo = new DataInfo("language");
        dataInfo.action = "setLanguage";
        dataInfo.value = language;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setTbd(String onTime, String offTime, boolean enabled) {
        AppLog.logForClass(DzApiProxy.class, "setTbd...ontime=" + onTime + ",offtime=" + offTime + ",enabled=" + enabled + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("timing");
        // Disabling clears the schedule with one request and returns, ignoring both time
        // arguments.
        if (!enabled) {
            dataInfo.action = "clearTiming2";
            dataInfo.value = "0";
            try {
                service.setDataInfo(dataInfo);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }
        // Enabling sends two requests that reuse this DataInfo, shutdown time first and then boot
        // time, each as a six-entry list whose first entry is the constant "1".
        dataInfo.action = "setTimingShutdown2";
        Calendar shutdownCalendar = Calendar.getInstance();
        // Both times go through DateUtils.parseDateTime and a Calendar in the default time zone,
        // so the fields sent are local clock values.
        shutdownCalendar.setTime(DateUtils.parseDateTime(offTime));
        // Fields are year, month, day, hour and minute. Month is zero-based,
        // hence +1, so March is sent as "3". Values are not padded, so 07:05 becomes "7" and "5".
        dataInfo.valueList = new String[]{"1", String.format("%s", shutdownCalendar.get(Calendar.YEAR)), String.format("%s", shutdownCalendar.get(Calendar.MONTH) + 1), String.format("%s", shutdownCalendar.get(Calendar.DAY_OF_MONTH)), String.format("%s", shutdownCalendar.get(Calendar.HOUR_OF_DAY)), String.format("%s", shutdownCalendar.get(Calendar.MINUTE))};
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Overwrites action and valueList on the same object; a RemoteException on the shutdown
        // request is printed and the boot request is still sent.
        dataInfo.action = "setTimingBoot2";
        Calendar bootCalendar = Calendar.getInstance();
        bootCalendar.setTime(DateUtils.parseDateTime(onTime));
        String[] bootValues = new String[6];
        bootValues[0] = "1";
        bootValues[1] = String.format("%s", bootCalendar.get(Calendar.YEAR));
        bootValues[2] = String.format("%s", bootCalendar.get(Calendar.MONTH) + 1);
        bootValues[3] = String.format("%s", bootCalendar.get(Calendar.DAY_OF_MONTH));
        bootValues[4] = String.format("%s", bootCalendar.get(Calendar.HOUR_OF_DAY));
        bootValues[5] = String.format("%s", bootCalendar.get(Calendar.MINUTE));
        dataInfo.valueList = bootValues;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats theme as a zero-based index into the list the service returns, so with three themes 2
     * selects the third name and 3 is rejected.
     */
    public static void setTheme(int theme) {
        AppLog.logForClass(DzApiProxy.class, "setTheme...theme=" + theme + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("theme");
        dataInfo.action = "getThemeList";
        try {
            // The reply replaces the request object, and the later set request reuses that reply
            // with only action and value changed.
            dataInfo = service.getDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String[] resultList = dataInfo.resultList;
        if (resultList == null) {
            AppLog.logForClass(DzApiProxy.class, "setTheme...NOT ANY THEME.");
            ToastUtils.showToast(AppSettings.getContext(), "NOT ANY THEME.");
            RunStateReporter.queueRunStateMessage("NOT ANY THEME.");
            return;
        }
        for (String themeName : resultList) {
            AppLog.logForClass(DzApiProxy.class, "setTheme...themeList=" + themeName);
        }
        // An empty list passes the null check but sends nothing and reports nothing.
        if (resultList.length > 0) {
            if (theme >= resultList.length) {
                AppLog.logForClass(DzApiProxy.class, "setTheme...NOT SUPPORT theme=" + theme);
                ToastUtils.showToast(AppSettings.getContext(), "NOT SUPPORT THIS THEME." + theme);
                RunStateReporter.queueRunStateMessage("NOT SUPPORT THIS THEME." + theme);
                return;
            }
            dataInfo.action = "set";
            dataInfo.value = resultList[theme];
            try {
                service.setDataInfo(dataInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setTimezone(String timeZone) {
        AppLog.logForClass(DzApiProxy.class, "setTimezone...tzone=" + timeZone + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return;
        }
        DataInfo dataInfo = new DataInfo("timeZone");
        dataInfo.action = "setTimeZone";
        dataInfo.value = timeZone;
        try {
            service.setDataInfo(dataInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contract as installApk: true means the request was delivered, false means unbound or a
     * RemoteException.
     */
    public static boolean uninstallApk(String pkgName) {
        AppLog.logForClass(DzApiProxy.class, "uninstallApk...pkgname=" + pkgName + ",service=" + service);
        if (service == null) {
            init(AppSettings.getContext());
            return false;
        }
        DataInfo dataInfo = new DataInfo("app");
        dataInfo.action = "uninstall2";
        dataInfo.value = pkgName;
        try {
            service.setDataInfo(dataInfo);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called from release and onServiceDisconnected; uses the same single-read pattern as
     * register.
     */
    private static void unregister() {
        AppLog.logForClass(DzApiProxy.class, "unregister..." + service);
        IDataManagerService current = service;
        if (current != null) {
            try {
                current.unregister(dataCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
