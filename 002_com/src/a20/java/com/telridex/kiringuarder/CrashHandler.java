/*
 * Installs itself as the process-wide uncaught-exception handler and keeps the previous default.
 * On a crash it shows a toast from a new looper thread and gathers the package version and Build
 * fields into a shared map. It then logs a report of that map plus the stack trace, passes the
 * report to the service as a crash broadcast, sleeps three seconds and kills the process. init
 * must run first, since it supplies the context and registers the handler.
 */
package com.telridex.kiringuarder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static CrashHandler instance = new CrashHandler();


    private Context context;

    //用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<>();
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The stored context feeds both the toast and device-info steps. Without init it stays
        // null, and the toast thread then shows nothing.
        this.context = context;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private boolean handleCrash(final Throwable ex){
        // A null throwable is reported as not handled, so uncaughtException can hand it to the
        // previous handler when one exists.
        if (ex == null){
            return false;
        }

        //使用Toast来显示异常信息
        new Thread(){
            @Override
            public void run() {
                if (context != null){
                    // Toast needs a Looper on the calling thread, so this fresh thread prepares
                    // one and then loops, which keeps it alive while the toast shows.
                    Looper.prepare();
                    Toast.makeText(context,"Sorry, the program is out of order. pkg:"+context.getPackageName()
                            +",ex:"+ex.getMessage(),Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }
        }.start();

        //收集设备信息
        collectDeviceInfo(context);
        //生成错误报告并广播
        buildCrashReport(ex);
        return true;
    }

    /**
     * 生成错误报告，写入日志并广播
     */
    private String buildCrashReport(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Each entry becomes its own key=value line; HashMap gives no fixed order, so the lines
        // may appear in any order.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        Throwable cause = ex;
        //把异常及其各级原因的调用栈写入writer中
        if (cause != null) {
            // printStackTrace also writes the Caused by chain, so this single call already covers
            // nested causes.
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();

        sb.append(result);
        AppLog.info("CrashHandler","CrashHandler...msg=\n"+sb.toString());

        // The report is stamped with the current time in milliseconds.
        MainService.notifyAppCrashBroadcast(System.currentTimeMillis(), sb.toString());

        return null;
    }

    /**
     * 收集设备参数信息
     * @param ctx 用于读取包信息的Context
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.info("CrashHandler","an error occured when collect package info. e="+e.getMessage());
        }
        // Reads every declared field of Build by reflection, and get(null) returns static values.
        // A field whose value is null throws on toString; that error is caught and logged per
        // field, so the remaining fields are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields){
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            }catch (Exception e) {
                AppLog.info("CrashHandler","an error occured when collect crash info.e="+e.getMessage());
            }
        }
    }

    /**
     * handleCrash returns true for any non-null throwable, so the previous handler runs only for a
     * null one. Every other case takes the else branch, including a null throwable with no
     * previous handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //如果自定义异常处理处理了异常，则系统不处理
        if (!handleCrash(ex) && defaultHandler != null){
            //如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }else {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler","error : ", e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
