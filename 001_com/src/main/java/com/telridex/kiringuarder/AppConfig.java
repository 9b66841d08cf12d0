/*
 * Reads and writes the guarder's string settings through PreferenceStore, using MainService's
 * application context. The player's package, start activity and main service names are cached in
 * static fields after the first read, and fall back to built-in defaults when nothing is stored.
 * Changing CheckPlayer through setConfig also re-arms GuarderReceiver's player listening.
 */
package com.telridex.kiringuarder;

import com.telridex.kiringuarder.device.TimeUtils;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

public class AppConfig {
    /**
     * Cached names; null means not read yet. Once a name is set, its getter returns it without
     * rereading preferences.
     */
    private static String packageName;
    private static String startActivityName;
    private static String mainServiceName;

    // 每天定时重启
    public static boolean isForceRebootEnabled() {
        // A missing key reads as "", so the daily reboot is on only when some time string is
        // stored.
        String def = getConfig("ForceRebootAt");
        return !"".equals(def);
    }

    public static String getForceRebootAt() {
        String def = getConfig("ForceRebootAt");
        return "".equals(def) ? "00:00" : def;
    }

    // 检测间隔
    public static int getCheckPlayerInterval() {
        String def = getConfig("CheckPlayer");
        // A missing or unparsable value yields the fallback of 120.
        return TimeUtils.parseIntOrDefault(def, 120);
    }

    public static String getPlayerMainService() {
        if (mainServiceName == null) {
            mainServiceName = getConfig("playerMainService");
        }
        // Before MainService sets its context, getConfig returns "", so the default is cached here
        // and kept until a setter replaces it.
        if (mainServiceName == null || mainServiceName.isEmpty()) {
            mainServiceName = "com.telridex.kirinsignage.MainService";
        }
        return mainServiceName;
    }

    public static String getPlayerPackageName() {
        if (packageName == null) {
            packageName = getConfig("playerPackageName");
        }
        if (packageName == null || packageName.isEmpty()) {
            packageName = "com.telridex.kirinsignage";
        }
        return packageName;
    }

    public static String getPlayerStartActivity() {
        if (startActivityName == null) {
            startActivityName = getConfig("playerStartActivity");
        }
        if (startActivityName == null || startActivityName.isEmpty()) {
            startActivityName = "com.telridex.kirinsignage.StartActivity";
        }
        return startActivityName;
    }

    public static String getConfig(String name) {
        return PreferenceStore.getPrefString(MainService.getAppContext(), name);
    }

    // 是否使用无界面模式
    public static boolean isNoneUi() {
        return "1".equals(getConfig("DefNoneUI"));
    }

    public static boolean isCheckPlayerEnabled() {
        // Only the exact string "0" disables checking; a missing key reads as "" and counts as
        // enabled.
        return !"0".equals(getConfig("CheckPlayer"));
    }

    public static void setConfig(String name, String value) {
        PreferenceStore.putPreference(MainService.getAppContext(), name, value);
        // Matched case-insensitively; the listener is always cancelled, then re-registered only if
        // the new value is not "0".
        if ("CheckPlayer".equalsIgnoreCase(name)) {
            GuarderReceiver.cancelListenPlayer();
            if (isCheckPlayerEnabled()) {
                GuarderReceiver.listenPlayer();
            }
        }
    }

    public static void setPlayerMainService(String svcName) {
        // The cache is updated even if the preference write is skipped for a null context.
        mainServiceName = svcName;
        setConfig("playerMainService", svcName);
    }

    public static void setPlayerPackageName(String pkgName) {
        packageName = pkgName;
        setConfig("playerPackageName", pkgName);
    }

    public static void setPlayerStartActivity(String ativityName) {
        startActivityName = ativityName;
        setConfig("playerStartActivity", ativityName);
    }
}
