/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the previous
 * one. On a crash it may show a toast, gathers the app version and android.os.Build fields into a
 * map, and sends the report text through MainService.notifyAppCrashBroadcast, then kills the
 * process after a 3-second pause. init must run first so the context and previous handler are
 * known.
 */
package com.telridex.kiringuarder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.telridex.kiringuarder.device.DeviceUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    /**
     * Used only when handleCrash returns false, which happens just for a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类

    private static CrashHandler instance = new CrashHandler();

    /**
     * Shared across calls: keys are overwritten on each crash but never cleared.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();       // 用来存储设备信息和异常信息
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 处理异常,不能处理则返回false
     */
    private boolean handleCrash(final Throwable ex) {
        // A null throwable is the only case reported as not handled.
        if (ex == null) {
            return false;
        }
        if (!DeviceUtils.isIvaModel()) {
            // Toast needs a Looper on its thread, so a fresh thread prepares one and then loops so
            // the toast can be shown while the crashing thread sleeps.
            new Thread() {
                @Override
                public void run() {
                    if (context != null) {
                        Looper.prepare();
                        Toast.makeText(context, "Sorry, the program is out of order. pkg:" + context.getPackageName() + ",ex:" + ex.getMessage(), Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }
            }.start();
        }
        collectDeviceInfo(context);
        buildCrashReport(ex);
        return true;
    }

    /**
     * 生成错误信息并通过广播发送
     */
    private String buildCrashReport(Throwable ex) {
        StringBuffer sb = new StringBuffer();

        // 收集应用和设备信息
        for (Map.Entry<String,String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        // 收集调用栈信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        // 依次打印异常及其各级原因的调用栈
        if (cause != null) {
            // printStackTrace also writes the "Caused by" chain, so nested causes appear in the
            // text.
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        // 调用栈信息
        sb.append(writer.toString());

        AppLog.printLog("CrashHandler", "CrashHandler...msg=\n" + sb.toString());

        // The report leaves only through this broadcast, which MainService skips when its context
        // is null.
        MainService.notifyAppCrashBroadcast(System.currentTimeMillis(), sb.toString());
        return null;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.printLog("CrashHandler", "an error occured when collect package info. e=" + e.getMessage());
        }

        // Reads every static field of Build by reflection; a field whose value is null throws on
        // toString and is only logged by the catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                String info = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
                AppLog.printLog("CrashHandler", "an error occured when collect crash info.e=" + e.getMessage());
            }
        }
    }

    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);  // 设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Handled crashes, and unhandled ones with no previous handler, both end in the else
        // branch: the 3-second sleep gives the toast thread time to run before the process is
        // killed.
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex); //如果用户没有处理则让系统默认的异常处理器来处理
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
