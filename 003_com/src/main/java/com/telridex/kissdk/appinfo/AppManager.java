/*
 * Static helpers over the Android PackageManager and a root shell. getInstalledApps turns every
 * package that is neither a system app nor an updated system app into an AppCommand record.
 * isAppRunning scans the same filtered set for one package name. Both read the shared context from
 * AppSettings and treat flag bit 0x200000 being clear as the running condition. uninstallPackage
 * removes a package through `su` and `pm uninstall`, and reports success only on exit code 0.
 */
package com.telridex.kissdk.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class AppManager  {
    private static boolean isSuccessExitCode(int exitCode) {
        return exitCode == 0;
    }

    /**
     * The name must match [A-Za-z0-9_.]+ before any shell is started. For example, "com.demo.app"
     * passes, while null, an empty string or "com.a;ls" return false at once. If `su` is missing
     * or refused, exec or waitFor throws, the trace is printed, and false is returned. The process
     * is destroyed in every case.
     */
    public static boolean uninstallPackage(String packageName)  {
        // only plain package names may reach the root shell
        if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) {
            return false;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            PrintWriter printWriter = new PrintWriter(process.getOutputStream());
            printWriter.println("LD_LIBRARY_PATH=/vendor/lib:/system/lib ");
            printWriter.println("pm uninstall " + packageName);
            printWriter.flush();
            // Closing the shell's stdin ends its input, so the shell can exit after `pm` and
            // waitFor can return.
            printWriter.close();
            int exitCode = process.waitFor();
            return isSuccessExitCode(exitCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when no context is set, so callers must check for null. The
     * label is loaded for every package, including the ones the filter then drops.
     */
    public static List<AppCommand> getInstalledApps()
    {
        if(AppSettings.getContext()==null) return null;

        List<AppCommand> list = new ArrayList<>();
        List<PackageInfo> packageInfoList = AppSettings.getContext().getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            AppCommand appInfo = new AppCommand();
            appInfo.appName = packageInfo.applicationInfo.loadLabel(AppSettings.getContext().getPackageManager()).toString();
            //判断是否为系统级应用
            if((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0
                    && (packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)==0){
                // Keeps only the text before the first colon, so "com.x:svc" becomes "com.x".
                appInfo.packageName = packageInfo.packageName.split(":")[0];
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                appInfo.isRun = (packageInfo.applicationInfo.flags & 0x200000) == 0;
                list.add(appInfo);
            }
        }
        return list;
    }

    //用于判断当前应用是否正在后台运行
    public static boolean isAppRunning(String PkgName){
        // Returns false when there is no context. The loop never breaks early, so the whole list
        // is scanned even after a match. The result is true when any non-system package with bit
        // 0x200000 clear has the same name (before any colon) as PkgName. The result is logged on
        // every call.
        if(AppSettings.getContext()==null) return false;
        boolean ret = false;

        List<PackageInfo> packageInfoList = AppSettings.getContext().getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);

            int flag = packageInfo.applicationInfo.flags;
            //判断是否为系统级应用
            if((flag & ApplicationInfo.FLAG_SYSTEM) != 0 || (flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                continue;

            if((flag & 0x200000) == 0){
                String pn = packageInfo.packageName.split(":")[0];
                if(PkgName.equals(pn)){
                    ret = true;
                }
            }
        }

        AppLog.logForClass(AppManager.class, "---L isRunningApp("+PkgName+")...ret:"+ret);
        return ret;
    }
}
