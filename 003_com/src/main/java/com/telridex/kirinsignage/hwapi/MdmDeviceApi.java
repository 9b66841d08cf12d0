/*
 * Forwards signage commands to the MDMManager singleton and keeps no state of its own. The
 * commands cover input source, screenshot, install and uninstall, kill, reboot, shutdown,
 * backlight, language, theme, time zone, wallpaper and power timers. The singleton is looked up on
 * every call from the AppSettings context. Most methods log their arguments first, and several
 * skip the call on null or empty text. The screenshot falls back to a root command and then to a
 * broadcast capture, like the other device classes.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.Context;

import com.rp.mdm.manager.MDMManager;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import melvirex.Core.sysprop.SystemProps;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SystemUtil;
import root.check.RootChecker;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MdmDeviceApi {
    public static void changeInputSource(String source) {
        AppLog.logForClass(MdmDeviceApi.class, "changeInputSource...inputSource=" + source);
        if (source != null && !source.isEmpty()) {
            String mdSrc;
            // Codes 1 to 4 select OPS, HDMI1, HDMI2 and HDMI3, and any other number, such as 0 or
            // 5, selects ANDROID; if parseIntOr returns its default of 2, HDMI1 is chosen.
            switch (SystemUtil.parseIntOr(source, 2)) {
                case 1:
                    mdSrc = "OPS";
                    break;
                case 2:
                    mdSrc = "HDMI1";
                    break;
                case 3:
                    mdSrc = "HDMI2";
                    break;
                case 4:
                    mdSrc = "HDMI3";
                    break;
                default:
                    mdSrc = "ANDROID";
                    break;
            }
            MDMManager.getInstance(AppSettings.getContext()).setSource(mdSrc);
        }
    }

    public static String getScreenShot(String screenShotPath, BitmapCallback callback) {
        AppLog.logForClass(MdmDeviceApi.class, "getScreenShot...path=" + screenShotPath);
        File ssFile = new File(screenShotPath);
        if (ssFile.exists()) {
            ssFile.delete();
        }
        // cutImage gets the full path; after an 800 ms wait the file's presence decides success,
        // otherwise the root and broadcast captures are tried.
        MDMManager.getInstance(AppSettings.getContext()).cutImage(screenShotPath, true);
        SystemUtil.sleepQuietly(800L);
        if (ssFile.exists()) {
            if (callback != null) {
                callback.onResult("");
            }
            return "";
        } else if (RootChecker.isRooted()) {
            AppLog.logForClass(MdmDeviceApi.class, "getScreenShot...call GetScreenShotWithCmd...");
            ScreenCapture.captureWithCommand(screenShotPath, callback);
            return screenShotPath;
        } else {
            AppLog.logForClass(MdmDeviceApi.class, "getScreenShot...GetScreenShotFromView...");
            return ScreenCapture.captureWithBroadcast(screenShotPath, callback);
        }
    }

    /**
     * Uses the given context instead of AppSettings, so it does not depend on AppSettings holding
     * one.
     */
    public static void initialize2(Context context) {
        MDMManager.getInstance(context).initialize();
    }

    public static boolean installApk(String apkPath) {
        AppLog.logForClass(MdmDeviceApi.class, "installApk...apkpath=" + apkPath);
        // Null or empty paths fail early without contacting the manager; otherwise the manager's
        // own result is returned.
        if (apkPath == null || apkPath.isEmpty()) {
            return false;
        }
        return MDMManager.getInstance(AppSettings.getContext()).silentInstallApk(apkPath);
    }

    public static boolean isRpBoard() {
        // Not cached: the property is read on every call, and a missing property gives false
        // because equals is called on the literal.
        return "RP".equals(SystemProps.getSystemProperty(AppSettings.getContext(), "ro.thirdpart.board.name"));
    }

    public static void killApp(String pkgName) {
        AppLog.logForClass(MdmDeviceApi.class, "killApp...pkgName=" + pkgName);
        if (pkgName != null && !pkgName.isEmpty()) {
            MDMManager.getInstance(AppSettings.getContext()).killProcess(pkgName);
        }
    }

    public static void reboot2() {
        AppLog.logForClass(MdmDeviceApi.class, "reboot...");
        MDMManager.getInstance(AppSettings.getContext()).reboot();
    }

    public static void setBacklight2(int lightVal) {
        AppLog.logForClass(MdmDeviceApi.class, "setBacklight...blight=" + lightVal);
        MDMManager.getInstance(AppSettings.getContext()).setBacklight(lightVal);
    }

    public static void setLanguage2(String language, String country) {
        AppLog.logForClass(MdmDeviceApi.class, "setLanguge...lang=" + language + ",country=" + country);
        if (language != null && !language.isEmpty()) {
            // The manager gets the locale's display name in the default locale, for example
            // "English (United States)" for en and US under an English default; only language is
            // checked, and a null country makes the Locale constructor throw.
            MDMManager.getInstance(AppSettings.getContext()).setLanguage(new Locale(language, country).getDisplayName());
        }
    }

    public static void setTimer(String onTime, String offTime, boolean enable) {
        AppLog.logForClass(MdmDeviceApi.class, "setTbd...ontime=" + onTime + ",offtime=" + offTime + ",enabled=" + enable);
        if (enable) {
            // Only the weekday of each date is enabled in the weekly schedule
            Calendar date = Calendar.getInstance();
            date.setTime(DateUtils.parseDateTime(offTime));
            // One flag per weekday, with index 0 for Sunday, because Calendar field 7
            // (DAY_OF_WEEK) runs from 1 for Sunday to 7 for Saturday; a Wednesday sets index 3.
            int[] timeInWeek = new int[7];
            for (int x = 0; x < 7; x++) {
                timeInWeek[x] = 0;
            }
            int w = date.get(7);
            if (w > 0 && w <= 7) {
                timeInWeek[w - 1] = 1;
            }
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so only the time of day and the weekday
            // of offTime are used.
            MDMManager.getInstance(AppSettings.getContext()).setOffTimerEnableSystemStartTime(date.get(11), date.get(12), timeInWeek);
            date = Calendar.getInstance();
            date.setTime(DateUtils.parseDateTime(onTime));
            // The array is shared with the off timer, so it is cleared again before the on day is
            // marked.
            for (int x = 0; x < 7; x++) {
                timeInWeek[x] = 0;
            }
            w = date.get(7);
            if (w > 0 && w <= 7) {
                timeInWeek[w - 1] = 1;
            }
            MDMManager.getInstance(AppSettings.getContext()).setOnTimerEnableSystemStartTime(date.get(11), date.get(12), timeInWeek);
        }
        // Both enable flags are written whatever enable is; when it is false, no times are parsed
        // and only these flags change.
        MDMManager.getInstance(AppSettings.getContext()).setOnTimerEnableSystemStartEnable(enable);
        MDMManager.getInstance(AppSettings.getContext()).setOffTimerEnableSystemStartEnable(enable);
    }

    public static void setTheme(int theme) {
        AppLog.logForClass(MdmDeviceApi.class, "setTheme...theme=" + theme);
        MDMManager.getInstance(AppSettings.getContext()).setThemeStyle(theme);
    }

    public static void setTimezone(String tzone) {
        AppLog.logForClass(MdmDeviceApi.class, "setTimezone...tzone=" + tzone);
        if (tzone != null && !tzone.isEmpty()) {
            MDMManager.getInstance(AppSettings.getContext()).dormancyaken(tzone);
        }
    }

    public static void setWallpaper(String fpath) {
        AppLog.logForClass(MdmDeviceApi.class, "setWallpaper...fpath=" + fpath);
        MDMManager.getInstance(AppSettings.getContext()).setWallPaper(fpath);
    }

    public static void shutdown() {
        AppLog.logForClass(MdmDeviceApi.class, "shutdown...");
        MDMManager.getInstance(AppSettings.getContext()).powerOff();
    }

    public static boolean uninstallApk(String pkgname) {
        AppLog.logForClass(MdmDeviceApi.class, "uninstallApk...pkgname=" + pkgname);
        if (pkgname == null || pkgname.isEmpty()) {
            return false;
        }
        return MDMManager.getInstance(AppSettings.getContext()).silentUnInstallApk(pkgname);
    }
}
