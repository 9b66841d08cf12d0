/*
 * Static facade that keeps device and app settings in three places: named config entries read and
 * written through AppConfig (values trimmed on read), key-value preferences through AppPrefs, and
 * files under a storage root. Every directory getter builds on getBaseDir, which takes the root
 * from getStoragePath and, when that is unusable, from the mounted-storage list. A few flags are
 * read once into static caches that their setters refresh. Some setters also send the new value
 * out as a broadcast intent. The DEK and the run-date history are each kept in both preferences
 * and a file or config entry, and their readers decide which copy wins.
 */
package com.telridex.kissdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.StorageUtils2;
import com.telridex.kissdk.utils.SysControlUtils;

import app.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import melvirex.Core.AppPrefs;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.ViUtil.Util;

public class AppSettings {

    /**
     * Null until getBoardType first reads config; setBoardType resets it to null so the next read
     * picks up the written value.
     */
    private static String boardTypeCache;
    /**
     * Holds the raw "1"/"0" string once read or set, so config is read at most once per process
     * unless setHumanControlVolume replaces it.
     */
    private static String humanVolumeCache;
    private static String humanBacklightCache;

    /**
     * getBaseDir already ends in "/" and returns "" when no storage is found, in which case this
     * yields just "/records/".
     */
    public static String getRecordsDir() {
        return getBaseDir() + "/records/";
    }

    public  static void setDeviceName(String value) {
        writeSetting("DeviceName", "", value);
    }

    /**
     * A configured save target is returned as is, even if it cannot be accessed; getBaseDir does
     * that check. With no target on other models, or when the SD card check fails, the null or
     * empty value comes back unchanged.
     */
    public static String getStoragePath() {
        String saveTarget = AppConfig.getSaveTarget();
        if(saveTarget == null || saveTarget.equals("")) {
            String model = SysControlUtils.getModel();
            // On VK401/Z1 boards fall back to the SD card when it is usable and larger than 1 MB
            if("VK401".equals(model) || "Z1".equals(model)) {
                if (StorageUtils2.canAccessDir("/mnt/mmcblk1/mmcblk1p1/")) {
                    if (VikSysInfo.totalStorage("/mnt/mmcblk1/mmcblk1p1/") > (1 << 20)) {
                        saveTarget = "/mnt/mmcblk1/mmcblk1p1/";
                    }
                }
            }
        }

        return saveTarget;
    }

    /**
     * The index is kept in AppConfig's login-id slot, and getStorageIndex reads it back from the
     * same slot.
     */
    public  static void setStorageIndex(int storageIndex) {
        AppConfig.setLoginId(storageIndex);
    }

    public  static void setMqttUser(String mqttUser) {
        AppPrefs.putString(AppPrefs.appContext,"key_mqtt_user", mqttUser);
    }

    public static String getServerId() {
        return AppPrefs.getString(AppPrefs.appContext,"key_serverid");
    }

    /**
     * The int is widened to long for storage; getMaxSeqId casts it back to int.
     */
    public static void setMaxSeqId(int maxSeqId) {
        AppPrefs.putLong(AppPrefs.appContext, "key_maxseqid", maxSeqId);
    }

    public static String getThumbDir() {
        return getBaseDir() + "/.thumb/";
    }

    /**
     * Candidates are tried in order: /data/local/tmp, /tmp, the app dir, then a "tmp/" folder
     * under the base dir; the first accessible one wins.
     */
    public static String getTempDir() {
        if(StorageUtils2.canAccessDir("/data/local/tmp")) {
            return "/data/local/tmp";
        }

        if(StorageUtils2.canAccessDir("/tmp")) {
            return "/tmp";
        }

        String fixedPath = AppConfig.getAppDir();
        if(StorageUtils2.canAccessDir(fixedPath)) {
            return fixedPath;
        }

        // With base "/mnt/sdcard/kirinsignage/" this gives "/mnt/sdcard/kirinsignage/tmp/"; with
        // an empty base it is the relative "tmp/".
        fixedPath = getBaseDir() + "tmp/";
        // The mkdirs result is not checked; canAccessDir below decides whether the folder is used.
        if(!new File(fixedPath).exists()) {
            new File(fixedPath).mkdirs();
        }

        if(StorageUtils2.canAccessDir(fixedPath)) {
            return fixedPath;
        } else if(StorageUtils2.canAccessDir(fixedPath)) {
            return fixedPath;
        }

        // An empty string means no candidate directory was accessible.
        return "";
    }

    public static void setTurnOffTimeSelectWeekParams(String value) {
        writeSetting("TrunOFTimeSelectWeekParams", "", value);
    }

    public static boolean isUseLocalValueOnly() {
        return AppPrefs.getBooleanOr(getContext(), "key_UseLocalValueOnly", false);
    }

    public static void setTurnOffTimeParams(String value) {
        writeSetting("TrunOFTimeParams", "", value);
    }

    public static String getVolumeParams() {
        return readSetting("VolumeParams", "", "");
    }

    public static void setTurnOffTimeWeekParams(String value) {
        writeSetting("TrunOFTimeWeekParams", "", value);
    }

    public static String getWallpaperDir() {
        return getBaseDir() + "/wallpaper/";
    }

    public static void setPrivacyAccepted(boolean value) {
        AppPrefs.putBoolean(AppPrefs.appContext,"PrivacyAccepted", value);
    }

    /**
     * The key joins both indices, so deviceIndex 2 and ecsIndex 0 read "key_WxOffTime_2_0"; a
     * missing or empty value gives "00:00".
     */
    public static String getWxOffTime(int deviceIndex, int ecsIndex) {
        String value = AppPrefs.getString(getContext(),"key_WxOffTime_" + deviceIndex + "_"+ ecsIndex);
        return value != null && !value.isEmpty() ? value : "00:00";
    }

    public static void setStoragePath(String value) {
        AppConfig.setSaveTarget(value);
    }

    public static void setServerId(String serverId) {
        AppPrefs.putString(AppPrefs.appContext,"key_serverid", serverId);
    }

    /**
     * Uses the same per-index key scheme as the on/off times, and defaults to false when never
     * set.
     */
    public static boolean isWxOnOffEnabled(int deviceIndex, int ecsIndex) {
        return AppPrefs.getBooleanOr(getContext(), "key_WxOnOffEnable_" + deviceIndex + "_"+ ecsIndex, false);
    }

    public static void setUseLocalValueOnly(boolean value) {
        AppPrefs.putBoolean(getContext(), "key_UseLocalValueOnly", value);
    }

    public static void setVolumeParams(String value) {
        writeSetting("VolumeParams", "", value);
    }

    public static void setWxOffTime(int deviceIndex, int ecsIndex, String value) {
        AppPrefs.putString(getContext(),"key_WxOffTime_" + deviceIndex + "_"+ ecsIndex, value);
    }

    public static void setWxOnOffEnabled(int deviceIndex, int ecsIndex, boolean value) {
        AppPrefs.putBoolean(getContext(), "key_WxOnOffEnable_" + deviceIndex + "_"+ ecsIndex, value);
    }

    public static void setWxOnTime(int deviceIndex, int ecsIndex, String value) {
        AppPrefs.putString(getContext(),"key_WxOnTime_" + deviceIndex + "_"+ ecsIndex, value);
    }

    public static String getWxOnTime(int deviceIndex, int ecsIndex) {
        String value = AppPrefs.getString(getContext(),"key_WxOnTime_" + deviceIndex + "_"+ ecsIndex);
        return value != null && !value.isEmpty() ? value : "00:00";
    }

    public static boolean isLoggedIn() {
        return AppPrefs.getBoolean(AppPrefs.appContext,"key_haslogined");
    }

    public  static void setLoggedIn(boolean value) {
        AppPrefs.putBoolean(AppPrefs.appContext,"key_haslogined", value);
    }

    /**
     * Only the exact trimmed value "1" enables debug; a missing entry defaults to "0".
     */
    public static boolean isAppDebug() {
        return "1".equals(readSetting("AppDebug", "", "0"));
    }

    public static boolean isTurnOffEnabled() {
        return readSetting("TrunOFEnabled", "", "0").equals("1");
    }

    /**
     * "-1" marks an entry that is absent from config; the default then becomes "1" unless the
     * asset Config/AutoCheckAndRun.txt exists, whose text replaces it.
     */
    public static boolean isAutoCheckAndRun() {
        String value = readSetting("AutoCheckAndRun", "", "-1");
        if("-1".equals(value)) {
            value = "1";
            if(getContext() != null && FileUtil.assetExists(getContext(), "Config", "AutoCheckAndRun.txt")) {
                byte[] data = FileUtil.readAssetBytes(getContext(), "Config/AutoCheckAndRun.txt");
                if(data != null) {
                    // Unlike config values, the asset text is not trimmed before the comparison
                    // with "1".
                    value = ByteUtils2.bytesToString(data, "UTF-8");
                }
            }
        }
        return value.equals("1");
    }

    public  static void setAutoCheckAndRun(boolean value) {
        writeSetting("AutoCheckAndRun", "", value?"1":"0");
    }

    /**
     * The default "120" counts as enabled; only "0" or an empty value disables the check.
     */
    public static boolean isCheckPlayer() {
        String savePlayerRun = readSetting("CheckPlayer", "", "120");
        return !savePlayerRun.equals("0") && !savePlayerRun.equals("");
    }

    @SuppressLint("SimpleDateFormat")
    public static void recordAppRunDate() {
        // Dates are stored as yyyyMMdd strings, joined by commas into one history list.
        SimpleDateFormat ss = new SimpleDateFormat("yyyyMMdd");
        String appRunDate = ss.format(new Date());
        String value = getAppRunDate();
        if (value != null) {
            // The contains test runs on the whole list, so a date already recorded today is not
            // added twice; the list also stops growing at 100 entries.
            if (getAppRunDate().contains(appRunDate) || value.split(",").length >= (100)) {
                return;
            }
        }
        if (value == null || value.isEmpty()) {
            value = appRunDate;
        } else {
            value = value  + "," + appRunDate;
        }
        AppLog.logForClass(AppSettings.class, "updateAppRunDate...appRunDate=" + value);
        // The history is written to both preferences and config, and getAppRunDate later reads
        // back whichever copy is longer.
        AppPrefs.putString(AppSettings.getContext(),"key_AppRunDate", value);
        writeSetting("AppRunDate", "", value);
    }

    public static boolean isCopyrightAccepted() {
        return AppPrefs.getBoolean(AppPrefs.appContext,"CopyrightAccepted");
    }

    /**
     * Same "-1" sentinel as isAutoCheckAndRun, but with no asset the value stays "" and the result
     * is false.
     */
    public static boolean isDefNoneUI() {
        String value = "";
        String config = readSetting("DefNoneUI", "", "-1");
        if("-1".equals(config)) {
            if(getContext() != null && FileUtil.assetExists(getContext(), "Config", "DefNoneUI.txt")) {
                byte[] data = FileUtil.readAssetBytes(getContext(), "Config/DefNoneUI.txt");
                if(data != null) {
                    value = ByteUtils2.bytesToString(data, "UTF-8");
                }
            }
        } else {
            value = config;
        }
        return value.equals("1");
    }

    /**
     * The default "1" means the finder is off unless config holds another value.
     */
    public static boolean isDevFinderDisabled() {
        return "1".equals(readSetting("DisableDevFinder", "", "1"));
    }

    /**
     * The first call stores the current time, so only that first call returns true for as long as
     * the preference persists.
     */
    public  static boolean isFirstRun() {
        long value = AppPrefs.getLong(AppPrefs.appContext,"key_FirstRunStamp");
        // Any non-positive stored stamp is treated as a first run and overwritten.
        if(value > 0) {
            return false;
        } else {
            value = System.currentTimeMillis();
            AppPrefs.putLong(AppPrefs.appContext,"key_FirstRunStamp", value);
            return true;
        }
    }

    public static boolean isMenuButtonHidden() {
        String savePlayerRun = readSetting("HideMenuButton", "", "0");
        return savePlayerRun.equals("1");
    }

    /**
     * The first call caches config; later calls use the cache, which setHumanControlBacklight
     * keeps current.
     */
    public static boolean isHumanControlBacklight() {
        if(humanBacklightCache != null) {
            return "1".equals(humanBacklightCache);
        }
        String savePlayerRun = readSetting("HumanControlBacklight", "", "0");
        humanBacklightCache = savePlayerRun;
        return "1".equals(savePlayerRun);
    }

    public static boolean isHumanControlVolume() {
        if(humanVolumeCache != null) {
            return "1".equals(humanVolumeCache);
        }
        String savePlayerRun = readSetting("HumanControlVolume", "", "0");
        humanVolumeCache = savePlayerRun;
        return "1".equals(savePlayerRun);
    }

    public static boolean isPrivacyAccepted() {
        return AppPrefs.getBoolean(AppPrefs.appContext,"PrivacyAccepted");
    }

    public static boolean isBackButtonShown() {
        // Unlike the other flags, this one is read from the "ViPlayerA" section instead of the
        // empty section.
        String savePlayerRun = readSetting("ShowBackButton.Enable", "ViPlayerA", "0");
        return savePlayerRun.equals("1");
    }

    public static String getSettingValue(String name, String sect) {
        return readSetting(name, sect, "");
    }

    /**
     * Blanks the preference copy and deletes the <duid>.dek file in the config dir, then runs
     * "sync" as root to flush the deletion to storage.
     */
    public static void clearDek() {
        AppPrefs.putString(AppPrefs.appContext,"key_dek", "");
        String filePath = AppConfig.getConfigDir() + Util.getDuid() + ".dek";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        ShellUtils.execRootCommand("sync", null);
    }

    /**
     * The default is passed through to AppConfig; non-null results are trimmed, and a null result
     * is returned as null.
     */
    public static String readSetting(String name, String sect, String defaultValue) {
        String value = AppConfig.readConfigValue(name, sect, defaultValue);
        if(value != null) {
            value = value.trim();
        }
        return value;
    }

    public static void clearTurnOffTimeParams() {
        setTurnOffTimeSelectWeekParams("");
        setTurnOffTimeWeekParams("");
    }

    /**
     * The preference copy is preferred; the file is read only when it is null or empty, and its
     * contents are not copied back into preferences.
     */
    public  static String loadDek() {
        String dek = AppPrefs.getString(AppPrefs.appContext,"key_dek");
        if(dek != null && !dek.isEmpty()) {
            return dek;
        }
        String filePath = AppConfig.getConfigDir() + Util.getDuid() + ".dek";
        dek = VikUtilis.readFileToString(filePath);
        if(dek == null || dek.isEmpty()) {
            AppLog.logForClass(AppSettings.class, "loadDek...can not found dek file:" + filePath);
        }
        return dek;
    }

    public  static String getThirdPartyApkDir() {
        return getBaseDir() + "/3rdApk/";
    }

    /**
     * Each change goes out as an ACT_SET_CONFIG intent with name, sect and value extras, sent
     * through BroadcastHelper.sendIncludingBackground.
     */
    public static void broadcastConfigChange(String name, String sect, String value) {
        AppLog.logForClass(AppSettings.class, "notifyConfigBroadcast...name=" + name  + ",value=" + value);
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_SET_CONFIG");
        intent.putExtra("name", name);
        intent.putExtra("sect", sect);
        intent.putExtra("value", value);
        BroadcastHelper.sendIncludingBackground(intent);
    }

    public  static String getAdminPassword() {
        return readSetting("AdminPassword", "", "1111");
    }

    /**
     * Sends the current BoardType and CheckPlayer values at startup; BoardType is read straight
     * from config, bypassing boardTypeCache.
     */
    public static void broadcastStartupConfig() {
        String type = getSettingValue("BoardType", "");
        broadcastConfigChange("BoardType", "", type);

        String savePlayerRun = readSetting("CheckPlayer", "", "120");
        AppLog.logForClass(AppSettings.class, "notifyConfigBroadcastAtStart...CheckPlayer=" + savePlayerRun);
        broadcastConfigChange("CheckPlayer", "", savePlayerRun);
    }

    public  static Context getContext() {
        return AppPrefs.getAppContext();
    }

    public static void writeSetting(String name, String sect, String value) {
        AppConfig.writeConfig(name, sect, value);
    }

    /**
     * Picks the longer of the config and preference copies, and the preference copy on a tie; the
     * expression is evaluated twice, once for the log and once for the return.
     */
    public  static String getAppRunDate() {
        String config = readSetting("AppRunDate", "", "");
        String pref = AppPrefs.getStringOr(getContext(),"key_AppRunDate", "");
        String value = config.length() > pref.length() ? config : pref;
        AppLog.logForClass(AppSettings.class, "getAppRunDate...appRunDate=" + value);
        return config.length() > pref.length() ? config : pref;
    }

    /**
     * Only DEKs of exactly 96 or 128 characters are accepted; other lengths and null are ignored
     * without any error.
     */
    public  static void saveDek(String dek) {
        if(dek != null && (dek.length() == 96 || dek.length() == 128)) {
            AppPrefs.putString(AppPrefs.appContext,"key_dek", dek);
            String filePath = AppConfig.getConfigDir() + Util.getDuid() + ".dek";
            // The file sits next to the one loadDek and clearDek use, at configDir + duid +
            // ".dek".
            VikUtilis.saveDataToFile(filePath, dek.getBytes());
            ShellUtils.execRootCommand("sync", null);
            // DekManager is reset, and ACT_CHECK_DEK is broadcast, only after both copies are
            // written and synced.
            DekManager.reset();
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CHECK_DEK");
        }
    }

    /**
     * Counts comma-separated entries, so "a,b,c" gives 3; null or empty gives 0.
     */
    public static int getAppRunDateCount() {
        String appRunDate = getAppRunDate();
        if (appRunDate == null || appRunDate.isEmpty()) {
            return  0;
        }

        return appRunDate.split(",").length;
    }

    public static void setAdminPassword(String value) {
        writeSetting("AdminPassword", "", value);
    }

    public static String getBacklightParams() {
        return readSetting("BacklightParams", "", "");
    }

    public static void setTurnOffTime(String value) {
        writeSetting("TrunOffTime", "", value);
    }

    /**
     * Read from config once and reused afterwards until setBoardType changes it.
     */
    public  static String getBoardType() {
        if(boardTypeCache != null) {
            return boardTypeCache;
        }
        boardTypeCache = readSetting("BoardType", "", "");
        return boardTypeCache;
    }

    public static void setTurnOffEnabled(boolean value) {
        writeSetting("TrunOFEnabled", "", value?"1":"0");
    }

    public  static String getCacheDir() {
        return getBaseDir() + "/.cache/";
    }

    public static void setTurnOnTime(String value) {
        writeSetting("TrunOnTime", "", value);
    }

    public static String getCheckPlayer() {
        return readSetting("CheckPlayer", "", "120");
    }

    public static void setBacklightParams(String value) {
        writeSetting("BacklightParams", "", value);
    }

    public static String getStorageRootDir() {
        return AppConfig.getConfigDir();
    }

    /**
     * Writes config before clearing the cache, so the next getBoardType rereads the new value,
     * then broadcasts it.
     */
    public  static void setBoardType(String boardType) {
        writeSetting("BoardType", "", boardType);
        boardTypeCache = null;
        broadcastConfigChange("BoardType", "", boardType);
    }

    public static String getCrashDir() {
        return getBaseDir() + "/crashs/";
    }

    /**
     * Null or empty becomes "0", which isCheckPlayer reads as disabled; the stored value is also
     * broadcast.
     */
    public  static  void setCheckPlayer(String value) {
        if(value == null || value.isEmpty()) {
            value = "0";
        }
        writeSetting("CheckPlayer", "",value);

        broadcastConfigChange("CheckPlayer", "", value);
    }

    /**
     * Picks the storage root and appends the last segment of the package name, so
     * "com.telridex.kirinsignage" on "/mnt/sdcard" gives "/mnt/sdcard/kirinsignage/". Returns an
     * empty string when no storage can be found.
     */
    public  static String getBaseDir() {
        String path = getStoragePath();
        // When the configured storage is unusable, pick one from the mounted storage list
        if(path == null || path.equals("") || !StorageUtils2.canAccessDir(path)) {
            ArrayList<HashMap<String, String>> storageList = StorageUtils2.getStorageList(AppPrefs.getAppContext(), true);
            if(storageList != null && storageList.size() > 0) {
                // A negative index is treated as not found and falls back to the first entry; an
                // index at or past the list size leaves path as it was.
                int i = StorageUtils2.indexOfPath(storageList, path);
                if (i < storageList.size()) {
                    if (i < 0) {
                        i = 0;
                    }

                    HashMap<String, String> item = storageList.get(i);
                    if (item != null) {
                        path = item.get("path");
                        if(path != null && !path.isEmpty()) {
                            // Only entries whose type is "1" are saved as the storage path; other
                            // entries are used just for this call.
                            if("1".equals(item.get("type"))) {
                                setStoragePath(path);
                            }
                        }
                    }
                }
            }
        }
        if(path == null || path.equals("")) {
            path = "";
        } else {
            String packageName = AppPrefs.getAppContext().getPackageName();
            // lastIndexOf gives -1 when there is no dot, so the whole package name is then used.
            packageName = packageName.substring(packageName.lastIndexOf(".") + 1);
            path = path + "/" + packageName + "/";
        }

        return path;
    }

    public static String getBacklightDefault() {
        return readSetting("BacklightDefault", "", "");
    }

    public  static void setCopyrightAccepted(boolean value) {
        AppPrefs.putBoolean(AppPrefs.appContext,"CopyrightAccepted", value);
    }

    public  static String getVolumeDefault() {
        return readSetting("VolumeDefault", "", "");
    }

    public static void setBacklightDefault(String value) {
        writeSetting("BacklightDefault", "", value);
    }

    /**
     * The stored long is cast to int, which truncates values outside the int range.
     */
    public static int getDeviceId() {
        return (int)AppPrefs.getLong(AppPrefs.appContext,"key_did");
    }

    public static void setDefNoneUI(boolean value) {
        writeSetting("DefNoneUI", "", (value)?"1":"0");
        broadcastConfigChange("DefNoneUI", "", (value)?"1":"0");
    }

    public  static String getLastBrowseDir() {
        return AppPrefs.getString(AppPrefs.appContext,"key_LastBrowseDir");
    }

    public static void setVolumeDefault(String value) {
        writeSetting("VolumeDefault", "", value);
    }

    /**
     * Falls back to "Unnamed" when the entry is missing or empty.
     */
    public static String getDeviceName() {
        String name = getSettingValue("DeviceName", "");
        return name == null || name.equals("") ? "Unnamed" : name;
    }

    public static void setDevGpath(String dev_gpath) {
        AppPrefs.putString(AppPrefs.appContext,"key_dev_gpath", dev_gpath);
    }

    public static int getStorageIndex() {
        return AppConfig.getLoginId();
    }

    public static void setDeviceId(int did) {
        AppPrefs.putLong(AppPrefs.appContext, "key_did", did);
    }

    public static int getMaxSeqId() {
        return (int) AppPrefs.getLong(AppPrefs.appContext,"key_maxseqid");
    }

    public static void setDevFinderDisabled(boolean value) {
        writeSetting("DisableDevFinder", "", value?"1":"0");
    }

    /**
     * Returns defValue when context is null, when the package lookup fails, or when the
     * application has no meta-data bundle.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        if(context == null) {
            return defValue;
        }
        String value = defValue;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                // Any meta-data type is turned into text with String.valueOf, so integer or
                // boolean entries come back as strings.
                value = String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(value == null) {
            value = defValue;
        }

        return value;
    }

    public static void setMenuButtonHidden(boolean value) {
        writeSetting("HideMenuButton", "", value?"1":"0");
    }

    public static String getMqttUser() {
        return AppPrefs.getString(AppPrefs.appContext,"key_mqtt_user");
    }

    public static void setHumanControlBacklight(boolean value) {
        // The cache is updated before config is written, so isHumanControlBacklight sees the new
        // value immediately.
        humanBacklightCache = value?"1":"0";
        writeSetting("HumanControlBacklight", "", value?"1":"0");
    }

    public static String getTurnOffTimeSelectWeekParams() {
        return readSetting("TrunOFTimeSelectWeekParams", "", "");
    }

    public static void setHumanControlVolume(boolean value) {
        // Same pattern as the backlight flag: the cache is set first, then the config entry.
        humanVolumeCache = value?"1":"0";
        writeSetting("HumanControlVolume", "", value?"1":"0");
    }

    public static String getTurnOffTimeParams() {
        return readSetting("TrunOFTimeParams", "", "");
    }

    public static String getTurnOffTimeWeekParams() {
        return readSetting("TrunOFTimeWeekParams", "", "");
    }

    public  static void setLastBrowseDir(String lastBrowseDir) {
        AppPrefs.putString(AppPrefs.appContext,"key_LastBrowseDir", lastBrowseDir);
    }

}
