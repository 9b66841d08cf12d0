/*
 * Extends the SDK settings class with folder paths and a few playback and screen-saver
 * preferences. Each folder path ends with "/" so callers can append a file name directly, and most
 * are built from getBaseDir() (notice files sit inside the data folder instead). The screen-saver
 * values are read and written as text under the "ViPlayerA" section through
 * readSetting/writeSetting. The last-play position is kept in AppPrefs instead, and both its save
 * and its read are turned off while the "DontSaveLastPos" setting is "1".
 */
package com.telridex.kirinsignage;

import com.telridex.kissdk.utils.StorageUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.Core.AppPrefs;

public class AppSettings extends com.telridex.kissdk.AppSettings {

    //公告
    public static String getNoticePath()
    {
        // Nested in the data folder, so the result is the base dir followed by "data/notice/".
        return getDataPath() + "notice/";
    }

    public static String getTemplatePath() {
        return getBaseDir() + "template/";
    }


    public static String getGwidgetPath() {
        return getBaseDir() + "gwidget/";
    }

    public static String getRwidgetPath() {
        return getBaseDir() + "rwidget/";
    }

    public static String getExcamPath() {
        // A USB root is used only when it exists and is accessible; otherwise the folder falls
        // back to the base dir.
        String usbRoot = StorageUtils2.getRealUsbPath();
        if(usbRoot != null &&  StorageUtils2.canAccessDir(usbRoot))
            return usbRoot + "/excam/";
        else
            return getBaseDir() + "excam/";
    }

    public static String getGwidgetResPath() {
        return getBaseDir() + "gwidget/res/";
    }

    public static String getRwidgetResPath() {
        return getBaseDir() + "rwidget/res/";
    }

    public static String getHelpPath() {
        return getBaseDir() + "help/";
    }

    public static String getNvrPath() {
        return getBaseDir() + "nvr/";
    }

    public static void saveLastPlayContent(String playType, int pos, String url) {
        // Saving is skipped whenever "DontSaveLastPos" is "1".
        String s = readSetting("DontSaveLastPos", "", "");
        if ("1".equals(s))
            return;
        // One key per play type, with the value stored as position and url joined by "-"; for
        // example, position 3 and "a.mp4" are stored as "3-a.mp4".
        AppPrefs.putString(getContext(), "key_LastPlayContent-" + playType, pos + "-" + url);
    }

    public static String getLastPlayContent(String playType) {
        String s = readSetting("DontSaveLastPos", "", "");
        // Callers must handle two empty cases: null when saving is disabled, and "" when nothing
        // has been saved yet.
        if ("1".equals(s))
            return null;
        return AppPrefs.getStringOr(getContext(), "key_LastPlayContent-" + playType, "");
    }

    public static String getContentPath() {
        return getBaseDir() + "content/";
    }

    public static String getDataPath() {
        return getBaseDir() + "data/";
    }

    public static boolean isScreenSaverEnabled() {
        String s = readSetting("ScreenSaver.Enable", "ViPlayerA", "0");
        // Only the exact text "1" counts as enabled, and the default is "0".
        return (s.equals("1"));
    }

    public static void setScreenSaverEnabled(boolean enabled) {
        String s = enabled ? "1" : "0";
        writeSetting("ScreenSaver.Enable", "ViPlayerA", s);
    }

    public static int getScreenSaverWaitTime() {
        String s = readSetting("ScreenSaver.WaitTime", "ViPlayerA", "120");
        // The stored text is parsed with 120 seconds as the fallback value.
        return SystemUtil.parseIntOr(s, 120);
    }

    public static void setScreenSaverWaitTime(int seconds) {
        writeSetting("ScreenSaver.WaitTime", "ViPlayerA", "" + seconds);
    }

    public static int getScreenSaverPlayTime() {
        String s = readSetting("ScreenSaver.PlayTime", "ViPlayerA", "0");
        // The fallback here is 0.
        return SystemUtil.parseIntOr(s, 0);
    }

    public static void setScreenSaverPlayTime(int seconds) {
        writeSetting("ScreenSaver.PlayTime", "ViPlayerA", "" + seconds);
    }


}
