/*
 * Singleton installed as the default uncaught-exception handler through register, which first
 * stores the context and the previous default handler. On a crash it shows a toast on its own
 * Looper thread unless the OEM meta-data matches, collects the package version and Build fields
 * into deviceInfo, and writes the report to AppLog and to a timestamped file in the crash
 * directory. It then waits 3 seconds and kills the process.
 */
package com.telridex.kissdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvirex.Core.VikUtilis;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** Debug Tag */
    private static final String TAG = "CrashHandler";
    private Context context;
    /**
     * Accumulates across calls; repeated collection overwrites the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /** 系统默认的UncaughtExceptionHandler */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler instance = new CrashHandler();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     *
     * @param ctx
     */
    public void register(Context ctx) {
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns true for every non-null throwable, so the previous handler runs only
        // for a null one; with no previous handler, even that goes to the kill branch.
        if (!handleCrash(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to display before the process ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存日志.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleCrash(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The toast is skipped only when the Melvirex_OEM meta-data equals "SampleVendor". Showing a
        // toast needs a Looper, hence the new thread with prepare and loop, which runs until the
        // process dies.
        if (!"SampleVendor".equals(AppSettings.getMetaData(context, "Melvirex_OEM", "")))
        {
            new Thread() {
                @Override
                public void run() {
                    if (context != null) {
                        Looper.prepare();
                        ToastUtils.showToastMessage("Sorry, the program is out of order. pkg:" + context.getPackageName() + ",ex:" + ex.getMessage()
                        );
                        Looper.loop();
                    }
                }
            }.start();
        }
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        buildCrashReport(ex);
        return true;
    }

    /**
     * Builds one key=value line per collected field, then the stack trace of ex, which includes
     * each cause once. Always returns null.
     */
    private String buildCrashReport(Throwable ex)
    {
        // HashMap iteration order is unspecified, so field lines appear in no fixed order.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pwObj = new PrintWriter(writer);
        ex.printStackTrace(pwObj);
        pwObj.close();
        String result = writer.toString();
        if(result!=null)
        {
            sb.append(result);
        }
        // Goes to the debug log only when debug mode is on; the file write below happens
        // regardless.
        AppLog.logMessage(TAG, "CrashHandler...msg=\n"+sb.toString());
        String fileName = null;
        long timestamp = System.currentTimeMillis();
        fileName = "Player";
        saveCrashLog( fileName,  timestamp, sb.toString());
        return null;
    }
    /**
     * Runs on a new thread so the caller is not blocked, and does nothing when the crash directory
     * does not exist.
     */
    public static void deleteOldCrashLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(AppSettings.getCrashDir());
                if (file.exists()) {
                    FileUtil.deleteContents(file);
                }
            }
        }).start();
    }
    /**
     * Skips empty names or content and non-positive timestamps. The name becomes Player-crash-,
     * then yyyy-MM-dd-HH-mm-ss, a hyphen, the raw milliseconds and .log. It is appended directly
     * to getCrashDir, so that path needs a trailing separator.
     */
    public static void saveCrashLog(String name, long timestamp, String content)
    {
        if(name==null || name.isEmpty() || timestamp<=0 || content==null || content.isEmpty()) return;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        name = name + "-crash-" + dateFormat.format(new Date(timestamp)) + "-" + timestamp + ".log";
        VikUtilis.saveDataToFile(AppSettings.getCrashDir() + name, content.getBytes());
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        if(ctx==null) return;

        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            AppLog.logMessage(TAG, "an error occured when collect package info. e=" + e.getMessage());
        }
        // Build fields are static, hence get(null). A field whose value is null throws on
        // toString, and the per-field catch lets the remaining fields still be recorded.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                String fdefo = field.getName() + " : " + field.get(null);
            }
            catch (Exception e)
            {
                AppLog.logMessage(TAG, "an error occured when collect crash info.e=" + e.getMessage());
            }
        }
    }
}
