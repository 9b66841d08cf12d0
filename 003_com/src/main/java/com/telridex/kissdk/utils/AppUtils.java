/*
 * Helpers for an app running on many Android boards. They find which activity or process is in the
 * foreground, check whether a package is installed or running, install, uninstall or kill
 * packages, and launch activities, services and settings screens. Most methods read the shared
 * context from AppSettings and return null or false when it is missing. Install, uninstall and
 * kill try board-specific APIs in a fixed order, where the first board detected decides the
 * outcome, and only then fall back to root commands or generic package helpers. Foreground and
 * running checks pick a strategy by SDK level: task lists on old releases, /proc scans or ps on
 * newer ones.
 */
package com.telridex.kissdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import common.util.AppDataStore;
import root.check.RootChecker;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.hwapi.FiseApi;
import com.telridex.kirinsignage.hwapi.JiuxinwDeviceApi;
import com.telridex.kirinsignage.hwapi.KonkaDevice;
import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kirinsignage.hwapi.SeltetiaDeviceApi;
import com.telridex.kirinsignage.hwapi.RkDevice;
import com.telridex.kirinsignage.hwapi.RockchipGpio;
import com.telridex.kirinsignage.hwapi.SmdtDevice;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kirinsignage.hwapi.YxDevice;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.appinfo.AppManager;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.GuarderInstaller;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.http.HWVCActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUtils {

    /**
     * Counts how many times installApk has handed a package to OsdkCommands. Once it reaches 2
     * that route is skipped until resetInstallRetryCount sets it back to 0.
     */
    private static int installRetryCount;
    /**
     * Holds the shell command built by isRunningByPs3, and is read only there.
     */
    private static String[] shellCommand;

    /**
     * Holds only when the string equals getTopActivityName exactly, the keyguard is not locked,
     * and RuntimeState.enabledFlag is set. On API 21+ that name is an activity class name, so the
     * argument must be given in that form. A null argument throws.
     */
    public static boolean isAppForeground(String packageName) {
        return packageName.equals(getTopActivityName()) && !AppUtils.isKeyguardLocked() && RuntimeState.enabledFlag;
    }


    /**
     * Lets installApk use the OsdkCommands route again, which stops after two uses.
     */
    public static void resetInstallRetryCount() {
        installRetryCount = 0;
    }

    /**
     * Looks the package up with no extra flags. It returns null when there is no context or the
     * package is not installed; the lookup failure is printed, not thrown.
     */
    public static ApplicationInfo getApplicationInfo2(String proName) {

        if (AppSettings.getContext() == null)
            return null;

        ApplicationInfo info = null;
        try {
            PackageManager manager = AppSettings.getContext().getPackageManager();
            info = manager.getApplicationInfo(proName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * On API 21+ the result is the class name of the activity RuntimeState records as current, or
     * null if it records none. Older releases ask ActivityManager for the most recent task and
     * return its top activity class.
     */
    public static String getTopActivityName() {

        Context context = AppSettings.getContext();
        if (context == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Activity ra = RuntimeState.getCurrentActivity();
            if (ra != null)
                return ra.getClass().getName();

        } else {
            ActivityManager am = (ActivityManager) AppSettings.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first, most recent task is requested, so an empty list means no task is
            // visible and the method ends with null.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                return topActivity.getClassName();
            }
        }

        return null;
    }

    /**
     * Scans each numeric directory under /proc and keeps processes whose cgroup lines mark them as
     * foreground. It drops a fixed set of system and vendor processes by their cmdline, then
     * returns the cmdline of the kept process with the lowest oom_score, or null if none qualify.
     * A score of 0 ends the scan at once.
     */
    private static String findTopProcessFromProc() {
        File[] files = new File("/proc").listFiles();
        String appName = null;
        int currMinOomScore = Integer.MAX_VALUE;
        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            // Entries that are not numbers, such as "self", parse to -1 and are skipped, so only
            // process directories remain.
            int pid = SystemUtil.parseIntOr(file.getName(), -1);
            if (pid < 0) {
                continue;
            }
            try {
                String cgroupPath = String.format("/proc/%d/cgroup", pid);
                // A process can exit between listing and reading, so a missing cgroup file is
                // skipped. A read that still fails throws an IOException, caught below so the scan
                // moves on.
                if (!new File(cgroupPath).exists()) {
                    continue;
                }

                String cgroup = readFile(String.format("/proc/%d/cgroup", pid));
                String[] cgroups = cgroup.split("\n");

                // Only foreground processes are considered, judged by their cgroup lines
                String procGroup;
                // With two cgroup lines, the second must end with the pid and the first must not
                // end in bg_non_interactive. The empty if-bodies mean keep the process; the else
                // branches skip it.
                if (cgroups.length == 2 && (procGroup = cgroups[0]) != null) {
                    if (cgroups[1].endsWith(Integer.toString(pid)) && !procGroup.endsWith("bg_non_interactive")) {
                    } else {
                        continue;
                    }
                } else if (cgroups.length == 3 && (procGroup = cgroups[0]) != null) {
                    if (cgroups[2].endsWith(Integer.toString(pid)) && !procGroup.endsWith("bg_non_interactive")) {
                    } else {
                        continue;
                    }
                } else {
                    // Reached with one line, as an empty file split gives one element, or with
                    // four or more. One line is skipped. Otherwise the fourth line must end with
                    // the pid and the first must end in top-app.
                    if (cgroups.length < 4 || (procGroup = cgroups[0]) == null)
                        continue;
                    if (cgroups[3].endsWith(Integer.toString(pid)) && procGroup.endsWith("top-app")) {
                    } else {
                        continue;
                    }
                }

                // Reuses the variable for the cmdline path. cmdline separates arguments with NUL
                // bytes, which readFile keeps.
                cgroupPath = String.format("/proc/%d/cmdline", pid);
                String cmdline = readFile(cgroupPath);

                // These are substring tests, so a cmdline such as "com.android.phone:sub" is
                // excluded as well.
                if (cmdline.contains("com.android.systemui"))
                    continue;
                if (cmdline.contains("android.process.media"))
                    continue;
                if (cmdline.contains("android.process.acore"))
                    continue;
                if (cmdline.contains("com.android.inputmethod"))
                    continue;
                if (cmdline.contains("com.adtv"))
                    continue;
                if (cmdline.contains("com.android.phone"))
                    continue;
                if (cmdline.contains("com.android.smspush"))
                    continue;
                if (cmdline.contains("com.android.defcontainer"))
                    continue;
                if (cmdline.contains("com.cghs.stresstest"))
                    continue;
                // An oom_score that fails to parse counts as 0. That beats any real score and
                // stops the scan.
                int score = SystemUtil.parseIntOr(readFile(String.format("/proc/%d/oom_score", pid)), 0);

                // The process with the lowest oom_score is taken as the top one
                if (score < currMinOomScore) {
                    currMinOomScore = score;
                    // trim strips the NUL that ends a cmdline, because it removes every character
                    // up to the space. "com.foo\0" becomes "com.foo".
                    appName = cmdline.trim();
                    if (score == 0)
                        break;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        return appName;
    }

    /**
     * API 20 and below gives the package of the front task. Newer releases give the trimmed
     * cmdline of the foreground process found in /proc.
     */
    public static String getTopProcessName() {

        if (Build.VERSION.SDK_INT <= 20) {
            return getTopPackageFromTasks();
        } else {
            return findTopProcessFromProc();
        }
    }

    /**
     * Up to 100 tasks are requested, but the loop breaks after the first, so only the most recent
     * task counts. An empty list gives null.
     */
    private static String getTopPackageFromTasks() {
        String name = null;

        Context context = AppSettings.getContext();
        if (context == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) AppSettings.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo ti : taskInfo) {
            ComponentName topActivity = ti.topActivity;
            name = topActivity.getPackageName();
            break;
        }

        return name;
    }


    /**
     * Returns false at once for a null or empty path. Routes are tried in order: a broadcast on
     * CTF boards, then vendor APIs, then a root silent install, then OsdkCommands (at most twice
     * between resets), then the guarder broadcast or generic silent and normal installs. Several
     * routes return true once the request is sent, without knowing whether the install finished.
     */
    public static boolean installApk(String apkpath) {

        boolean ret = false;

        if (apkpath != null && !apkpath.equals("")) {

            AppLog.logForClass(AppUtils.class, "installApk...apkpath=" + apkpath);

            String cpunum = SysControlUtils.getCpuModel();
            String model = SysControlUtils.getModel();
            String device = SysControlUtils.getDevice();

            // CTF boards get a broadcast carrying the path under "path". true here only means the
            // broadcast was sent.
            if (RockchipGpio.isCtfDevice()) {
                Intent i = new Intent("android.intent.action.apkinstall");
                i.putExtra("path", apkpath);
                BroadcastHelper.sendIncludingBackground(i);
                return true;
            }
            // The vendor checks run in this order. The first that matches returns its own result,
            // and no later route is tried for that board.
            if (XbhDevice.isXbh()) {
                return XbhDevice.silentInstall(apkpath);
            }
            if (SmdtDevice.detectDevice()) {
                return SmdtDevice.silentInstall(apkpath);
            }
            if (MdmDeviceApi.isRpBoard()) {
                return MdmDeviceApi.installApk(apkpath);
            }
            if (HwSystemControl.isSugarcaneBuild()) {
                return HwSystemControl.installApk(apkpath);
            }
            if (DzApiProxy.isDz982Device()) {
                return DzApiProxy.installApk(apkpath);
            }
            if (FiseApi.isFiseDevice()) {
                return FiseApi.silentInstall(apkpath);
            }
            if (JiuxinwDeviceApi.isJiuxinw()) {
                return JiuxinwDeviceApi.silentInstall(apkpath);
            }
            if (RkDevice.isYx()) {
                return RkDevice.silentInstall(apkpath);
            }
            if (YxDevice.isYx2()) {
                return YxDevice.silentInstall(apkpath);
            }
            if (KonkaDevice.isXiaojiaCustomer()) {
                return KonkaDevice.silentInstall(apkpath);
            }
            if (SeltetiaDeviceApi.isSeltetia()) {
                return SeltetiaDeviceApi.silentInstall(apkpath);
            }


            // The generic routes below need the context, so without one the install fails.
            Context apc = AppSettings.getContext();
            if (apc == null) {
                return false;
            }


            // A result code of 1 from the silent install means success. Any other code falls
            // through to the later routes instead of failing.
            if (RootChecker.hasRootPermission()) {
                int r = AppDataStore.installSilent(AppSettings.getContext(), apkpath);
                if (r == 1)
                    return true;
            }

            // Example: counter 0 goes to 1 and returns true, 1 goes to 2 and returns true, and at
            // 2 the route is skipped and the code continues below.
            if (OsdkCommands.isCdOpenApiLevel2() && installRetryCount < 2) {

                OsdkCommands.installApk(apkpath);
                installRetryCount++;
                return true;

            }

            int ret2 = -1;
            // Without root but with the guarder running, the install is sent by broadcast and
            // counted as success. With root, the silent install that failed above is tried once
            // more here.
            if (!RootChecker.hasRootPermission() && GuarderInstaller.isGuarderRunning()) {
                ret2 = 1;
                // The guarder installs the package on receiving this broadcast
                Intent intent = new Intent();
                intent.setAction("com.telridex.kirinsignage.ACT_INSTALL_APK");
                intent.putExtra("apkpath", apkpath);
                BroadcastHelper.sendGuarderBroadcast(intent);

            } else {

                ret2 = AppDataStore.installSilent(AppSettings.getContext(), apkpath);
                AppLog.logForClass(AppUtils.class, "installApk..PackageUtils.installSilent...ret=" + ret2);

                if (ret2 != 1) {

                    // If the silent install gives any code other than 1, a normal install is
                    // tried. Its boolean result is mapped onto the same code.
                    if (AppDataStore.installNormal(AppSettings.getContext(), apkpath)) {
                        ret2 = 1;
                    } else {
                        AppLog.logForClass(AppUtils.class, "installApk..PackageUtils.installNormal...fail!");
                    }
                }
            }

            // Only code 1 counts as success; -1 and any other code give false.
            if (ret2 == 1) {
                ret = true;
            } else {
                ret = false;
            }

        }

        return ret;
    }

    /**
     * Scans every installed application for an exact package-name match instead of making one
     * lookup, and logs the outcome. The flag value 640 is passed unchanged. A missing context logs
     * a message and gives false.
     */
    public static boolean isInstalled(String pkgName) {

        boolean ret = false;
        String message = null;

        // packageManager is null whenever the context is null. The checks below therefore test the
        // context first, so the logged reason matches.
        final PackageManager packageManager = AppSettings.getContext() == null ? null : AppSettings.getContext().getPackageManager();//获取packagemanager
        if (AppSettings.getContext() == null) {
            message = "isInstalled...getAppContext is NULL";
        } else if (packageManager == null) {
            message = "isInstalled...getPackageManager is NULL";
        } else {

            int sdk = Build.VERSION.SDK_INT;
            List<ApplicationInfo> pak_list = packageManager.getInstalledApplications(640);
            for (ApplicationInfo p : pak_list) {

                if (p.packageName.equals(pkgName)) {
                    message = "isInstalled...TRUE. " + pkgName;
                    AppLog.logForClass(AppUtils.class, message);
                    ret = true;
                    return ret;
                }
            }

            message = "isInstalled...FALSE. " + pkgName;
        }

        AppLog.logForClass(AppUtils.class, message);
        return ret;
    }

    /**
     * Null or empty names give false. The strategy depends on the SDK level: 20 and below reads
     * task and service lists, 24–25 runs ps, 30 and up asks AppManager, and every other level
     * (21–23, 26–29) scans /proc cmdlines. Example: SDK 28 uses isRunningByProc3.
     */
    public static boolean isRunning(String processName) {

        boolean ret = false;
        if (processName != null && !processName.isEmpty()) {

            int sdk = Build.VERSION.SDK_INT;
            if (sdk <= 20) {
                ret = isRunningAtLowSdk(processName);
            } else if (sdk >= 24 && sdk <= 25) {
                ret = isRunningByPs3(processName);
            } else if (sdk >= 30) {
                ret = AppManager.isAppRunning(processName);
            } else {
                ret = isRunningByProc3(processName);
            }
        }

        return ret;
    }

    /**
     * Matches the name against the top and base activity package of each running task. If none
     * match, it checks the package of each running service. A null task list is treated as
     * running.
     */
    private static boolean isRunningAtLowSdk(String processName) {

        boolean ret = false;

        Context context = AppSettings.getContext();
        if (context == null) {
            return ret;
        }

        ActivityManager am = (ActivityManager) AppSettings.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return ret;

        // Integer.MAX_VALUE asks for every task rather than a capped number.
        List<ActivityManager.RunningTaskInfo> lm = am.getRunningTasks(Integer.MAX_VALUE);
        if (lm == null) {
            return true;
        }

        for (ActivityManager.RunningTaskInfo i : lm) {
            // Either activity matching is enough, so a task started by the package but now showing
            // another app's activity still counts.
            if (i.topActivity.getPackageName().equals(processName)
                    || i.baseActivity.getPackageName().equals(processName)) {
                ret = true;
                break;
            }
        }

        if (!ret) {
            List<ActivityManager.RunningServiceInfo> lm2 = am.getRunningServices(Integer.MAX_VALUE);
            if (lm2 != null) {
                for (ActivityManager.RunningServiceInfo info : lm2) {
                    if (processName.equals(info.service.getPackageName())) {
                        ret = true;
                        break;
                    }
                }
            }
        }

        AppLog.logForClass(AppUtils.class, "---L isRunningAtLowSDK(" + processName + ")...ret:" + ret);
        return ret;
    }

    /**
     * True only when a trimmed cmdline equals the name exactly. "com.foo" does not match a process
     * whose cmdline is "com.foo:remote".
     */
    private static boolean isRunningByProc3(String processName) {

        boolean ret = false;

        if (processName == null || processName.isEmpty())
            return ret;

        // The filter keeps only directories. Numeric parsing below then narrows them to processes.
        File[] procs2 = new File("/proc").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        int len = procs2.length;
        AppLog.logForClass(AppUtils.class, "isRunningByProc...files.length=" + len);

        for (File file : procs2) {
            if (!file.isDirectory()) {
                continue;
            }

            String pid = null;

            pid = file.getName();
            int p = SystemUtil.parseIntOr(pid, -1);
            if (p < 0)
                continue;

            try {
                String cgroup = null;
                // trim removes the trailing NUL of the cmdline, so the equality test sees the
                // plain process name.
                cgroup = readFile(String.format("/proc/%d/cmdline", p)).trim();
                if (processName.equals(cgroup)) {
                    AppLog.logForClass(AppUtils.class, "isRunningByProc...pid=" + p + ",cmdline=" + cgroup);
                    ret = true;
                    break;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }


        AppLog.logForClass(AppUtils.class, "---L isRunningByProc(" + processName + ")...ret:" + ret);
        return ret;
    }


    /**
     * Runs "ps | grep name" through su when root is available, otherwise through sh, and reports
     * true if the output contains the name. Because the test is a substring test, "com.foo" also
     * matches a listed "com.foo.bar".
     */
    private static boolean isRunningByPs3(String processName) {

        boolean ret = false;
        if (processName == null || processName.isEmpty())
            return ret;

        // Quote the name so the shell passes it to grep as one literal argument
        String quotedName = "'" + processName.replace("'", "'\\''") + "'";
        if (RootChecker.hasRootPermission()) {
            // The command is passed as one -c argument, so the shell handles the pipe, and the
            // quoted name reaches grep as a single word.
            shellCommand = new String[]{"su", "-c", "ps | grep " + quotedName};
        } else {
            shellCommand = new String[]{"sh", "-c", "ps | grep " + quotedName};
        }

        StringBuilder sbBuilder = new StringBuilder();
        try {

            Process process = Runtime.getRuntime().exec(shellCommand);
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            byte[] bs = new byte[4096];
            int n;
            while ((n = inputStream.read(bs)) != -1) {
                // Bytes are decoded with the platform default charset in blocks of up to 4096.
                sbBuilder.append(new String(bs, 0, n));
            }

            inputStream.close();
            try {
                // The exit value is not used. The call throws IllegalThreadStateException only if
                // the process were still running, and that exception is ignored.
                process.exitValue();
            } catch (IllegalThreadStateException e) {
                // ignored
            }
            process.destroy();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Whitespace-only output counts as not found before the substring test runs.
        if (!sbBuilder.toString().trim().isEmpty()) {
            if (sbBuilder.toString().contains(processName)) {
                ret = true;
            }
        }

        String number = sbBuilder.toString().trim();

        AppLog.logForClass(AppUtils.class, "---L isRunningByPs(" + processName + ")...ret:" + ret + "," + number);

        return ret;
    }

    /**
     * Returns false without a context. Otherwise it reports whether input is restricted by the
     * keyguard.
     */
    public static boolean isKeyguardLocked() {
        if (AppSettings.getContext() == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) AppSettings.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Reads the FLAG_SYSTEM bit of the package's flags. An unknown package is logged and gives
     * false, as does a missing context.
     */
    public static boolean isSystemApp(String pkgName) {

        if (AppSettings.getContext() == null) {
            return false;
        }

        boolean ret = false;
        try {
            ApplicationInfo i = AppSettings.getContext().getPackageManager().getApplicationInfo(pkgName, 0);
            ret = i != null && ((i.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logForClass(AppUtils.class, "isSysApp...e=" + e.getLocalizedMessage());
        }

        return ret;
    }


    /**
     * API 20 and below uses the task list. Newer releases compare with the cmdline of the
     * foreground process from /proc, so a match needs that cmdline to equal the argument exactly.
     */
    public static boolean isTopApp(String packageName) {

        if (packageName != null && !packageName.isEmpty()) {
            if (Build.VERSION.SDK_INT <= 20) {
                return isTopAppLegacy(packageName);
            } else {
                return packageName.equals(findTopProcessFromProc());
            }
        }

        return false;
    }


    /**
     * n records each task's position, so only the first task can match. Both its top and base
     * activity must belong to the package. Example: a package shown only in the second task gives
     * false.
     */
    private static boolean isTopAppLegacy(String packageName) {

        boolean ret = false;

        Context context = AppSettings.getContext();
        if (context == null) {
            return false;
        }

        ActivityManager am = (ActivityManager) AppSettings.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        int n = 0;
        for (ActivityManager.RunningTaskInfo ti : taskInfo) {
            n++;
            ComponentName topActivity = ti.topActivity;
            if (topActivity.getPackageName().equals(packageName)) {
                ComponentName baseActivity = ti.baseActivity;
                if (baseActivity.getPackageName().equals(packageName) && n == 1) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Asks ActivityManager to kill the package's background processes, then applies at most one
     * stronger step: the first matching vendor API, or "am force-stop" through root. With none of
     * them, only the background kill happens. A missing context throws.
     */
    public static void killApp(String packname) {

        ActivityManager activityManager = (ActivityManager) AppSettings.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packname);

        if (MdmDeviceApi.isRpBoard()) {
            MdmDeviceApi.killApp(packname);
        } else if (DzApiProxy.isDz982Device()) {
            DzApiProxy.killApp(packname);
        } else if (XbhDevice.isXbh()) {
            XbhDevice.killApp(packname);
        } else if (SmdtDevice.detectDevice()) {
            SmdtDevice.killProcess(packname);
        } else if (JiuxinwDeviceApi.isJiuxinw()) {
            JiuxinwDeviceApi.killApp(packname);
        } else if (RootChecker.hasRootPermission()) {
            // Single quotes inside the name are closed, escaped and reopened: a'b becomes
            // 'a'\''b', so the shell sees one literal argument.
            String quotedName = "'" + packname.replace("'", "'\\''") + "'";
            ShellUtils.execRootCommand("am force-stop " + quotedName, null);
        }
    }


    /**
     * Joins lines with "\n" and adds no trailing newline. On an empty file the first readLine
     * returns null, which StringBuilder appends as the text "null".
     */
    private static String readFile(String path) throws IOException {
        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));

        try {
            output.append(reader.readLine());
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                output.append('\n').append(line);
            }
        } finally {
            reader.close();
        }
        return output.toString();
    }


    //===============================================================================
    public static void startActivity(Context context, Class viewActivity) {

        // NEW_TASK lets a non-activity context start the activity. SINGLE_TOP reuses an instance
        // already at the top of its task instead of stacking a copy.
        String actiname = viewActivity.getName();
        AppLog.logForClass(AppUtils.class, "Utility.startActivity...actiname:" + actiname);

        Intent intent = new Intent(context, viewActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);

    }

    /**
     * Starts the named component with the MAIN action. Any failure is printed, shown as a toast
     * with the exception message, and returns false.
     */
    public static boolean startActivityByComponent(Context context, String pkgname, String compname) {

        AppLog.logForClass(AppUtils.class, "Utility.startActivity...pkgname:" + pkgname + ",compname:" + compname);

        boolean ret = true;
        try {

            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.MAIN");
            ComponentName componentName = new ComponentName(pkgname, compname);
            intent1.setComponent(componentName);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent1);


        } catch (ActivityNotFoundException ane) {

            ane.printStackTrace();
            ToastUtils.showToast(context, ane.getMessage());

            ret = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showToast(context, ex.getMessage());

            ret = false;
        }

        return ret;
    }


    /**
     * Same as startAppWithParams with the "ground" extra set to false.
     */
    public static boolean startApp(Context context, String pkg) {
        return startAppWithParams(context, pkg, false);
    }

    /**
     * appPkg has the form "pkg?key=value&key=value". Two fixed package names open HWVCActivity
     * when the DEK type allows it. A name starting with "android.settings." is used as an intent
     * action. Any other installed package is launched with its parameters as string extras. A null
     * appPkg throws at the split, and split never returns null.
     */
    public static boolean startAppWithParams(Context context, String appPkg, boolean useground) {

        boolean ret = false;
        String[] params = null;
        String pkgname = "";
        String par2 = "";
        Intent intent = null;

        // Splits at each '?'. Only the first two pieces are used, so text after a second '?' is
        // dropped.
        params = appPkg.split("[?]");

        if (context != null && params != null && params.length > 0) {

            pkgname = params[0];

            AppLog.logForClass(AppUtils.class, "startApp...app:" + appPkg);

            if (pkgname.equals("com.huawei.rc1") || pkgname.equals("com.huawei.rc2")) {

                // Allowed when no DEK is present or its type is "pro" or "tst". Otherwise a
                // localized limit message is shown and the result stays false.
                if (DekManager.isDekMissing() || DekManager.matchesAnyType(new String[]{"pro", "tst"})) {
                    context.startActivity(new Intent(context.getApplicationContext(), HWVCActivity.class));
                    ret = true;
                } else {

                    String s = "HWVC:" + context.getString(R.string.belimitedbydektype);
                    ToastUtils.showToast(context, s);
                    AppLog.logForClass(context.getClass(), s);
                }

            } else if (pkgname.startsWith("android.settings.")) {

                AppLog.logForClass(AppUtils.class, "startApp...call ACTION_SETTINGS...");
                context.startActivity(new Intent(pkgname));
                ret = true;

            } else if (isInstalled(pkgname)) {

                // A package with no launcher entry has no launch intent, so the method shows a
                // toast and returns false.
                intent = context.getPackageManager().getLaunchIntentForPackage(pkgname);

                if (intent == null) {
                    ToastUtils.showToast(context, "Can not start App.(" + appPkg + ")");
                    return false;
                }

                if (params != null && params.length > 1) {

                    String[] params2 = params[1].split("[&]");
                    if (params2 != null) {
                        for (String pair : params2) {
                            // Example: "com.foo?mode=1&x" gives extras mode="1" and x="". "a=b=c"
                            // keeps only "b", and a key without '=' gets an empty value.
                            String[] keyValue = pair.split("[=]");
                            if (keyValue != null && keyValue.length > 0) {

                                String value = keyValue.length > 1 ? keyValue[1] : "";
                                intent.putExtra(keyValue[0], value);
                            }
                        }
                    }

                }

                // Every launch through this branch carries the "ground" flag, so the target can
                // tell how it was started.
                intent.putExtra("ground", useground);
                context.startActivity(intent);

                ret = true;
            } else {

                ToastUtils.showToast(context, "App not found.(" + appPkg + ")");
            }
        }


        return ret;
    }


    /**
     * Starts the named component as a service. On Android O and later it uses
     * startForegroundService. Any failure is logged and otherwise ignored, so callers get no
     * result.
     */
    public static void startService(Context context, String pkgname, String compname) {

        AppLog.logForClass(AppUtils.class, "startService...pkgname:" + pkgname + ",compname:" + compname);

        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        ComponentName componentName = new ComponentName(pkgname, compname);
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ex) {
            AppLog.logForClass(AppUtils.class, "startService Exception...e=" + ex.getMessage());
        }
    }


    /**
     * Checks known settings packages in this order and launches the first one installed. If that
     * launch fails, or none is installed, it falls back to the standard ACTION_SETTINGS screen. A
     * later package is never tried once an earlier one is found installed.
     */
    public static void openSettings(Context context) {

        Intent intent = null;
        if (isInstalled("com.android.hisiliconsetting")) {

            if (startApp(context, "com.android.hisiliconsetting"))
                return;
            else
                intent = new Intent(Settings.ACTION_SETTINGS);

        } else if (isInstalled("com.fqcx.rpsettings")) {

            if (startActivityByComponent(context, "com.fqcx.rpsettings", "com.fqcx.rpsettings.MainSettings"))
                return;
            else
                intent = new Intent(Settings.ACTION_SETTINGS);

        } else if (isInstalled("com.android.tv.settings")) {

            if (!startActivityByComponent(context, "com.android.tv.settings", "com.android.tv.settings.MainSettings")) {

                intent = new Intent(Settings.ACTION_SETTINGS);

            } else {

                return;
            }

        } else if (isInstalled("com.android.settings")) {

            if (startApp(context, "com.android.settings"))
                return;
            else
                intent = new Intent(Settings.ACTION_SETTINGS);

        } else {

            intent = new Intent(Settings.ACTION_SETTINGS);

        }

        // Reached only when a fallback intent was built. If no activity handles it, this call
        // throws.
        context.startActivity(intent);
    }

    /**
     * A null or empty name gives false. The first matching vendor API returns its own result;
     * after them come AppManager when root is available, and then a generic silent uninstall where
     * only code 1 counts as success. The vendor order differs from installApk's.
     */
    public static boolean uninstallApk(String pkgname) {

        boolean ret = false;

        if (pkgname != null && !pkgname.equals("")) {

            AppLog.logForClass(AppUtils.class, "uninstallApk...pkgname=" + pkgname);

            if (MdmDeviceApi.isRpBoard()) {

                return MdmDeviceApi.uninstallApk(pkgname);
            } else if (HwSystemControl.isSugarcaneBuild()) {

                return HwSystemControl.uninstallApk(pkgname);
            } else if (DzApiProxy.isDz982Device()) {

                return DzApiProxy.uninstallApk(pkgname);
            } else if (XbhDevice.isXbh()) {
                return XbhDevice.silentUninstall(pkgname);
            } else if (SmdtDevice.detectDevice()) {
                return SmdtDevice.silentUninstall(pkgname);
            } else if (JiuxinwDeviceApi.isJiuxinw()) {
                return JiuxinwDeviceApi.uninstallApp(pkgname);
            } else if (RkDevice.isYx()) {
                return RkDevice.uninstall(pkgname);
            } else if (YxDevice.isYx2()) {
                return YxDevice.uninstall(pkgname);
            } else if (SeltetiaDeviceApi.isSeltetia()) {
                return SeltetiaDeviceApi.uninstallApp(pkgname);
            } else if (RootChecker.hasRootPermission()) {

                return AppManager.uninstallPackage(pkgname);
            } else {
                int c = AppDataStore.uninstallSilent(AppSettings.getContext(), pkgname);
                if (c == 1) {
                    return true;
                }
            }
        }

        return ret;

    }
}
