/*
 * Chooses a companion guarder app that fits the device hardware, installs it and keeps it running.
 * resolveGuarderPackage maps device, model and CPU values to a package name once, when the class
 * loads, and the other methods use that cached name for asset paths, preference keys and install
 * checks. installGuarder copies the bundled APK out of the assets through extractLocalApk and
 * getLocalGuarderApk, installs it and counts the attempt for each player version code.
 * checkInstall combines that counter, the handshake data stored by saveGuarderInfo and the stored
 * update times to decide whether another attempt is due. startGuarderWatchdog runs checkInstall
 * once and then restarts the guarder service whenever it is installed but not running.
 */
package com.telridex.kissdk.helper;

import android.content.res.AssetManager;
import android.os.Handler;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import common.util.AppDataStore;
import melvirex.Core.AppPrefs;
import melvirex.Core.VikUtilis;
import melvirex.Core.sysprop.SystemProps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 守卫Guarder管理
 * <p>
 */
public class GuarderInstaller {
    /**
     * Being a compile-time constant, the tag is already set when the static initializer below logs
     * with it.
     */
    private static final String TAG = "c";
    /**
     * Resolved during class initialization, while the field is still null, so
     * resolveGuarderPackage does the full device match here, including its setBoardType side
     * effect; later calls return this value.
     */
    private static String guarderPkgName = resolveGuarderPackage();
    /**
     * Set in memory only by saveGuarderInfo; the checks read the stored copy instead.
     */
    private static long handshakeTime = 0;

    /**
     * 检查守卫更新
     */
    public static void checkInstall() {

        if (com.telridex.kissdk.AppSettings.getContext() == null) {
            return;
        }

        //禁止自动安装守卫
        String dontInstall = com.telridex.kissdk.AppSettings.readSetting("DontAutoInstallGuarder", "", "");
        // Only the exact value "1" disables automatic installs; any other value falls through.
        if ("1".equals(dontInstall)) {
            com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "checkInstall...DontAutoInstallGuarder=1");
            return;
        }

        int playerVerCode = VikUtilis.getVersionCode(com.telridex.kissdk.AppSettings.getContext());
        // The key includes the player's version code, so the attempt counter starts again from
        // zero after the player changes version.
        String key = "TryInstallGuarder" + playerVerCode;
        long tryInstallGuarder = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), key);
        //本版本已多次尝试安装守卫后，仅在守卫握手过、未安装或不是最新、且尚未按最新主程序尝试过时才再安装
        if (tryInstallGuarder > 1) {
            if (hasHandshake() && (!isGuarderInstalled() || !isGuarderNewest()) && !isTryInstallNewest()) {
                com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "checkInstall...tryInstallGuarder=" + tryInstallGuarder + ",isInstalled=" + isGuarderInstalled() + ",isNewest=" + isGuarderNewest());
                installGuarder();
            }
        } else {
            com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "checkInstall...tryInstallGuarder=" + tryInstallGuarder);
            installGuarder();
        }
    }

    /**
     * extract guarder apk from assets
     *
     * @return return null / file_path
     */
    private static String extractLocalApk() {
        if (com.telridex.kissdk.AppSettings.getContext() == null) {
            return null;
        }

        String apkPath = app.config.AppConfig.getAppDir() + "/" + guarderPkgName + ".apk";
        File fd = new File(apkPath);
        if (fd.exists()) {
            fd.delete();
        }
        AssetManager assetManager = com.telridex.kissdk.AppSettings.getContext().getAssets();
        String inFile = "Guarder/" + guarderPkgName + ".apk";
        try {
            File f = new File(apkPath);
            if (!f.getParentFile().exists())
                f.getParentFile().mkdirs();
            InputStream fis = assetManager.open(inFile);
            try {
                OutputStream fos = new FileOutputStream(apkPath);
                try {
                    // Copies in 32 KB chunks; both streams are closed in finally blocks even when
                    // a read or write fails.
                    byte[] buf = new byte[32768];// 32K
                    int len;
                    while ((len = fis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }
            // World readable, so a process other than this app can open the file.
            ShellUtils.execCommand("chmod 644 " + apkPath, null);
            return apkPath;
        } catch (IOException e) {
            com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "getLocalApkFile...IOException.e=" + e.getMessage());
            return null;
        }
    }

    /**
     * Records a handshake: the current time, plus the version and install/update times given for
     * pkgName, go into AppPrefs under keys ending in pkgName. hasHandshake, getGuarderVersion and
     * isGuarderNewest read them back only for the resolved package name, so the key texts,
     * including the spelling "GuarderHandsnakeTime:", must match theirs.
     */
    public static void saveGuarderInfo(String pkgName, String verName, int verCode, long installTime, long updateTime) {
        handshakeTime = System.currentTimeMillis();
        AppPrefs.putLong(com.telridex.kissdk.AppSettings.getContext(), "GuarderHandsnakeTime:" + pkgName, handshakeTime);
        AppPrefs.putString(com.telridex.kissdk.AppSettings.getContext(), "GuarderPkgName", pkgName);//运行时的最后守卫
        AppPrefs.putString(com.telridex.kissdk.AppSettings.getContext(), "GuarderVerName:" + pkgName, verName);
        AppPrefs.putInt(com.telridex.kissdk.AppSettings.getContext(), "GuarderVerCode:" + pkgName, verCode);
        AppPrefs.putLong(com.telridex.kissdk.AppSettings.getContext(), "GuarderInstallTime:" + pkgName, installTime);
        AppPrefs.putLong(com.telridex.kissdk.AppSettings.getContext(), "GuarderUpdateTime:" + pkgName, updateTime);
    }

    /**
     * Returns the cached name when set; otherwise it tests the device values in a fixed order,
     * takes the first match and defaults to the base package. Some branches set only a board type
     * and keep the base name; for example, model "RR6401" gives board type "XS.X6". Model "DS830"
     * gives the ".a20" package and board type "SMT.DS83X". All matches ignore case.
     */
    public static String resolveGuarderPackage() {
        if (guarderPkgName != null && !guarderPkgName.isEmpty()) {
            return guarderPkgName;
        }

        String apk = "com.telridex.kiringuarder";
        String dev = SysControlUtils.getDevice();
        String mod = SysControlUtils.getModel();
        String cpu = SysControlUtils.getCpuModel();
        String kversion = SystemProps.getSystemProperty(com.telridex.kissdk.AppSettings.getContext(), "ro.kversion");
        String customer = "";

        AppLog.logMessage(TAG, "----------Build.DEVICE is [" + dev + "]");
        AppLog.logMessage(TAG, "----------Build.MODEL is [" + mod + "]");
        AppLog.logMessage(TAG, "----------CpuModel is [" + cpu + "]");
        AppLog.logMessage(TAG, "----------ro.kversion is [" + kversion + "]");

        if ("wing-mbox203".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("fiber-a31st".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("mars-ml220".equalsIgnoreCase(dev) && "Allwinner".equalsIgnoreCase(mod)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("sugar-ref001".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("sugar-ad102".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("AD582".equalsIgnoreCase(dev) || "AD586".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("octopus-uarmmid".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder.a20";
        } else if ("DS830".equalsIgnoreCase(mod) || "DS83X".equalsIgnoreCase(mod)) {
            apk = "com.telridex.kiringuarder.a20";
            customer = "SMT.DS83X";
        } else if ("ZY_rk30sdk".equalsIgnoreCase(mod) || "ZY_rksdk".equalsIgnoreCase(mod) || "RR3181".equalsIgnoreCase(mod)) {
            customer = "ZY.3188";
        } else if (HwSystemControl.isSugarcaneBuild()) {
            apk = "com.telridex.kiringuarder" + ".rp";
        } else if (SysControlUtils.isMtk()) {
            apk = "com.telridex.kiringuarder" + ".mtk";
        } else if ("dolphin".equalsIgnoreCase(mod)) {
            apk = "com.telridex.kiringuarder" + ".a20";
        } else if ("VK401".equalsIgnoreCase(mod) || "Z1".equalsIgnoreCase(mod)) {
            apk = "com.telridex.kiringuarder" + ".z1";
        } else if ("Z5".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder" + ".z5";
        } else if ("H6".equalsIgnoreCase(mod) || "K6".equalsIgnoreCase(mod)) {
            apk = "com.telridex.kiringuarder" + ".x";
        } else if ("sk-a20c".equalsIgnoreCase(mod)) {
            customer = "SY.A20";
        } else if ("RR6401".equalsIgnoreCase(mod)) {
            customer = "XS.X6";
        } else if ("RR3183".equalsIgnoreCase(mod) || "RR3183".equalsIgnoreCase(dev)) {
            apk = "com.telridex.kiringuarder" + ".rr3183";
        } else if (SysControlUtils.isMstar()) {
            apk = "com.telridex.kiringuarder" + ".mstar";
        } else if ("sun7i".equalsIgnoreCase(cpu)) {
            apk = "com.telridex.kiringuarder" + ".a20";
        } else if (com.telridex.kirinsignage.hwapi.JwsDeviceApi.isJws()) {
            apk = "com.telridex.kiringuarder" + ".jws3288";
        }

        //这里设置定制类型
        if (!customer.isEmpty()) {
            com.telridex.kissdk.AppSettings.setBoardType(customer);
        }

        AppLog.logMessage(TAG, "--Guarder-- apk is: [" + apk + "]");
        return apk;
    }

    /**
     * return apk file path
     *
     * @return null / file_path
     */
    private static String getLocalGuarderApk() {
        if (com.telridex.kissdk.AppSettings.getContext() == null) {
            return null;
        }

        String extractPath = extractLocalApk();
        if (extractPath == null) {
            return null;
        }
        String apkpath = com.telridex.kissdk.AppSettings.getTempDir() + "/" + guarderPkgName + ".apk";

        if (extractPath.equals(apkpath)) {
            return apkpath;
        }

        File apkFile = new File(apkpath);
        if (apkFile.exists()) {
            apkFile.delete();
        }

        try {
            if (FileUtil.copyFile(new File(extractPath), apkFile)) {
                ShellUtils.execCommand("chmod 644 " + apkpath, null);
                return apkpath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取守卫版本号
     *
     * @return 守卫版本号，没有安装则为空
     */
    public static String getGuarderVersion() {
        String verName = AppPrefs.getString(com.telridex.kissdk.AppSettings.getContext(), "GuarderVerName:" + guarderPkgName);
        int verCode = AppPrefs.getInt(com.telridex.kissdk.AppSettings.getContext(), "GuarderVerCode:" + guarderPkgName);
        return verName + "." + verCode;
    }

    //是否安装了守卫
    public static boolean isGuarderInstalled() {
        return AppUtils.isInstalled(guarderPkgName);
    }

    //守卫是否为最新（最后更新时间不早于主程序）
    public static boolean isGuarderNewest() {
        long guarderUpdate = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), "GuarderUpdateTime:" + guarderPkgName);
        long playerUpdate = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), "PlayerUpdateTime");
        com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "isNewest...guarderUpdateTime=" + guarderUpdate + ",playerUpdateTime=" + playerUpdate);
        if (playerUpdate == 0) {
            return true;
        }
        if (guarderUpdate < playerUpdate)
            return false;
        else
            return true;
    }

    /**
     * True once saveGuarderInfo has stored a positive handshake time for the resolved package
     * name.
     */
    private static boolean hasHandshake() {
        long time = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), "GuarderHandsnakeTime:" + guarderPkgName);
        if (time > 0)
            return true;
        else
            return false;
    }

    //守卫是否运行着
    public static boolean isGuarderRunning() {
        return AppUtils.isRunning(guarderPkgName);
    }

    /**
     * True when the last install attempt is at or after the player's update time, or when that
     * time is 0; checkInstall uses it to hold off retries until the player updates again.
     */
    private static boolean isTryInstallNewest() {
        long tryInstallTime = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), "TryInstallGuarderTime");
        long playerUpdate = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), "PlayerUpdateTime");
        com.telridex.kissdk.AppLog.logForClass(GuarderInstaller.class, "isTryNewest...TryInstallGuarderTime=" + tryInstallTime + ",playerUpdateTime=" + playerUpdate);
        if (playerUpdate == 0) {
            return true;
        }
        if (tryInstallTime < playerUpdate)
            return false;
        else
            return true;
    }

    /**
     * Starts a new thread on each call. The check-and-install step runs on that thread before the
     * loop, so installs started here do not block the caller. A pass that finds the guarder
     * installed but not running posts a service start to the main looper after 8 seconds and then
     * waits 5 minutes; any other pass waits 2 minutes. RuntimeState.clientRunning is checked only
     * between waits.
     */
    public static void startGuarderWatchdog() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int timeout;
                if (com.telridex.kissdk.AppSettings.isAutoCheckAndRun()) {
                    checkInstall();
                }
                while (RuntimeState.clientRunning) {
                    if (!isGuarderRunning() && isGuarderInstalled()) {
                        timeout = 300000;
                        // Needs a non-null context at this point, because its main looper runs the
                        // delayed start.
                        new Handler(com.telridex.kissdk.AppSettings.getContext().getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.startService(com.telridex.kissdk.AppSettings.getContext(), guarderPkgName, "com.telridex.kiringuarder.MainService");
                            }
                        }, 8000);
                    } else {
                        timeout = 120000;
                    }
                    SystemUtil.sleepQuietly(timeout);
                }
            }
        });
        thread.start();
    }

    /**
     * Without a usable APK only a toast is shown, but the counter for this version still goes up.
     * Either way, checkInstall stops its unconditional attempts after two calls.
     */
    public static void installGuarder() {
        String apkpath = getLocalGuarderApk();
        AppLog.logMessage(TAG, "installGuarder...getLocalGuarderApk...apkpath:" + apkpath);
        if (apkpath != null && new File(apkpath).exists()) {
            // An installed guarder first goes through uninstallGuarder and a 100 ms pause, and
            // AppUtils' install retry count is reset before the new install.
            if (isGuarderInstalled()) {
                AppUtils.resetInstallRetryCount();
                uninstallGuarder();
                SystemUtil.sleepQuietly(100);
            }
            String msg = "Try install Guarder App:" + guarderPkgName;
            ToastUtils.showToastMessage(msg);
            // The time is stored before installApk, so isTryInstallNewest counts the attempt even
            // if the install then fails.
            AppPrefs.putLong(com.telridex.kissdk.AppSettings.getContext(), "TryInstallGuarderTime", System.currentTimeMillis());
            AppUtils.installApk(apkpath);
        } else {
            String msg = "Not found Guarder App:" + guarderPkgName;
            ToastUtils.showToastMessage(msg);
        }
        String key = "TryInstallGuarder" + VikUtilis.getVersionCode(com.telridex.kissdk.AppSettings.getContext());
        long times = AppPrefs.getLong(com.telridex.kissdk.AppSettings.getContext(), key);
        AppPrefs.putLong(com.telridex.kissdk.AppSettings.getContext(), key, times + 1);
    }

    /**
     * Starts the guarder service only when the package is installed; the service class name is the
     * same for every package variant.
     */
    public static void startGuarder() {
        if (isGuarderInstalled()) {
            String msg = "Try start Guarder App:" + guarderPkgName;
            ToastUtils.showToastMessage(msg);
            AppUtils.startService(com.telridex.kissdk.AppSettings.getContext(), guarderPkgName, "com.telridex.kiringuarder.MainService");
        }
    }

    /**
     * Passes the resolved package to AppDataStore.clearData; installGuarder calls this before each
     * reinstall.
     */
    public static void uninstallGuarder() {
        AppDataStore.clearData(com.telridex.kissdk.AppSettings.getContext(), guarderPkgName);
    }
}
