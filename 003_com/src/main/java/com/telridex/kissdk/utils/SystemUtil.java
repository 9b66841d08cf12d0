/*
 * Static helpers for the app: UI language, copying config files into the storage root from a drive
 * folder or from assets, duration and file-size formatting, letterbox rectangle math, MD5 hex,
 * manifest meta-data, home-screen detection, forgiving string parsers, simple serializers and
 * dp/px conversion. Several read the context from AppSettings.getContext() and fall back to a
 * default when it is null. The parsers return the caller's default for null, blank or unparseable
 * text instead of throwing.
 */
package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.OsdkCommands;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 系统工具类
 *
 */
public class SystemUtil {

    //获取APP语言
    public static String getLanguage(){
        Context context = AppSettings.getContext();
        // With no context set, English is assumed.
        if(context == null) return "en";

        String language = AppSettings.getContext().getResources().getConfiguration().locale.getLanguage();
        // An empty locale language also falls back to "en".
        if(null == language || language.isEmpty() ) language ="en";
        return language;
    }

    public static void importConfigFromUdisk(Context context, String rootPath){

        if( context == null )return;

        // Looks for a KConfig folder under rootPath; if it is missing or empty, nothing is copied
        // and no toast appears.
        String xmlDir = rootPath + "/KConfig/";
        if( !FileUtil.isNonEmptyDirectory(xmlDir) )return;

        // The whole folder goes into the storage root; the toast only follows once copyDirectory
        // returns.
        FileUtil.copyDirectory(xmlDir, AppSettings.getStorageRootDir());

        ToastUtils.showToastMessage(context.getString(R.string.update_config_from_udisk) + " " + context.getString(R.string.ok));

    }

    /**
     * 获得歌曲演唱时间 解析成00:00:00格式
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        //统一格式 返回00：00：00
        long dTime = duration / 1000;
        // Input is in milliseconds and is truncated to whole seconds; 3,725,000 ms is 3725 s,
        // which gives 01:02:05. Hours are not wrapped, so 90000 s gives 25:00:00.
        long hh = dTime / 3600;
        long mm = (dTime - hh * 3600) / 60;
        long ss = dTime % 60;
        return String.format("%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * 文件大小转换
     *
     * @param fileSize 字节
     */
    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long fileSize) {
        double mod = 1024.0;
        double size = fileSize;
        // Values below 1024 are printed as plain bytes with no suffix.
        if (size < mod) return String.format("%.0f", size);

        size /= mod;
        // Each step divides by 1024 again; 1536 gives 1.50K and 5,242,880 gives 5.00M. Anything
        // past G stays in T.
        if (size < mod) return String.format("%.2fK", size);

        size /= mod;
        if (size < mod) return String.format("%.2fM", size);

        size /= mod;
        if (size < mod) return String.format("%.2fG", size);

        size /= mod;
        return String.format("%.2fT", size);
    }

    /**
     * 获取String文本
     */
    public static String getYesNoText(Context context, boolean isFlag) {
        // Picks the localized yes or no string resource.
        return (String) context.getResources().getText(isFlag ? R.string.yes : R.string.no);
    }

    //计算适合画布尺寸
    public static Rect computeFitRect(int imgWidth, int imgHeight, int maxWidth, int maxHeight) {
        Rect fitRect = new Rect();
        // The two aspect ratios are compared to choose the limiting side. A 1920x1080 image in
        // 1000x1000 has ratio 1.78 > 1, so it becomes 1000 wide and 562 high with y = (1000 - 562)
        // / 2 = 219, giving the rectangle 0,219 to 1000,781.
        float imgAspectRatio = (float) imgWidth / imgHeight;
        float maxAspectRatio = (float) maxWidth / maxHeight;
        int targetWidth, targetHeight, targetX, targetY;

        if (imgAspectRatio > maxAspectRatio) {
            // 图片较宽，根据宽度缩放
            targetWidth = maxWidth;
            targetHeight = (int) (maxWidth / imgAspectRatio);
            targetX = 0;
            targetY = (maxHeight - targetHeight) / 2;
        } else if (imgAspectRatio < maxAspectRatio) {
            // 图片较高，根据高度缩放
            targetHeight = maxHeight;
            targetWidth = (int) (maxHeight * imgAspectRatio);
            targetX = (maxWidth - targetWidth) / 2;
            targetY = 0;
        } else {
            // 图片宽高比和最大框一样，直接按最大框缩放
            targetWidth = maxWidth;
            targetHeight = maxHeight;
            targetX = 0;
            targetY = 0;
        }
        fitRect.left = targetX;
        fitRect.top = targetY;
        fitRect.right = targetX + targetWidth;
        fitRect.bottom = targetY + targetHeight;

        return fitRect;
    }

    //获取Home应用启动列表
    private static List<String> getLauncherPackages(Context context) {
        if( context == null )return null;

        final List<String> packages = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Lists every activity that handles the HOME intent; a package with several such
        // activities appears more than once.
        final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = resolveInfo.size();
        for(int i=0;i<size;i++){
            packages.add(resolveInfo.get(i).activityInfo.packageName);
        }
        return packages;
    }

    //计算MD5值
    public static String md5(String src) {

        // Null or empty input gives an empty string instead of a hash.
        if (src == null || src.isEmpty()) return "";

        String value = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes to whatever
            // that encoding produces.
            for (byte b : md.digest(src.getBytes())) {
                String hex = Integer.toHexString(b & 0xFF);
                // Single-digit bytes are padded so each byte takes two characters, giving 32
                // lowercase hex characters.
                if (hex.length() == 1) hex = "0" + hex;
                value += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

    //获取Manifest中的meta-data值
    public static String getMetaDataValue(String name, String defaultValue) {
        // defaultValue is returned when there is no context, no meta-data bundle, no entry for
        // name, or the package lookup fails.
        if (AppSettings.getContext() == null) return defaultValue;

        Context context = AppSettings.getContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey(name)) {
                // String.valueOf turns any meta-data type, such as an integer or boolean, into
                // text.
                defaultValue = String.valueOf(appInfo.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getCurrentSeconds() {

        Calendar cal = Calendar.getInstance();
        Date mDate = new Date(System.currentTimeMillis());
        cal.setTime(mDate);
        // Seconds since local midnight, from 0 to 86399; 13:05:30 gives 47130.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
    }

    public static void copyDefaultConfig(Context context) {

        AssetManager manager = context.getAssets();
        String[] files;
        try {
            // Only .txt files from assets/Config that are not yet in the storage root are copied,
            // so files already there are kept. The root path is joined to the file name directly.
            files = manager.list("Config");
            for (int i = 0; i < files.length; i++) {
                if (FileUtil.isTxtFile(files[i]) && !(new File(AppSettings.getStorageRootDir() + files[i]).exists())) {
                    FileUtil.copyAssetFile(context, "Config/" + files[i], AppSettings.getStorageRootDir() + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //判断前台应用是否为Launcher程序
    public static boolean isLauncherForeground(Context context) {
        if( context == null )return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost running task is examined, and its top activity's package is compared
        // with the home-handling packages.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks.isEmpty()) return false;
        List<String> launchList = getLauncherPackages(context);
        return launchList.contains(runningTasks.get(0).topActivity.getPackageName());
    }

    public static boolean runCommand(String command) {
        // Hands the command to OsdkCommands.upgradeFirmware and reports true no matter what it
        // did.
        OsdkCommands.upgradeFirmware(command);
        return true;
    }

    //文本转换
    public static int parseColorOr(String colorString, int defaultValue) {
        if (colorString == null || colorString.isEmpty()) return defaultValue;
        try {
            // Accepts what Color.parseColor accepts, such as #RRGGBB, #AARRGGBB or a color name
            // like red.
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException exception) {
            return defaultValue;
        }
    }


    public static float parseFloatOr(String text, float defaultValue) {

        if (text == null || text.trim().isEmpty()) return defaultValue;
        try {
            // Surrounding whitespace is trimmed, so " 1.5 " parses to 1.5.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }


    public static int parseHexIntOr(String text, int defaultValue) {

        if (text == null || text.trim().isEmpty()) return defaultValue;
        try {
            // Base 16 without a 0x prefix; "ff" gives 255, while "FFFFFFFF" exceeds int and gives
            // the default.
            return Integer.parseInt(text.trim(), 16);
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }

    public static int parseIntOr(String text, int defaultValue) {

        if (text == null || text.trim().isEmpty()) return defaultValue;
        try {
            // Trimmed decimal text only; overflow or any other characters give the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException exception) {
            return defaultValue;
        }
    }

    public static HashMap<String, String> parseQueryString(String QueryString) {
        HashMap<String, String> query = new HashMap<>();

        if (QueryString == null || QueryString.isEmpty()) return query;
        // Pairs split on &, and each pair splits only at its first =; "a=1&b&c=x=y" gives a=1, b
        // empty and c=x=y. No URL decoding is done, and a repeated key keeps its last value.
        String[] Params = QueryString.split("[&]");
        if (Params.length > 0) {
            for (String param : Params) {
                String[] values = param.split("=", 2);
                if (values.length > 0) {
                    query.put(values[0], values.length > 1 ? values[1] : "");
                }
            }
        }
        return query;
    }

    public static String arrayToString(String[] params) {
        // null gives "null", an empty array gives "[]", and {"a","b"} gives ["a", "b"] with each
        // element quoted.
        if (params == null) return "null";

        int max = params.length - 1 ;
        if (max == -1)  return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0;; i++) {
            b.append(""+'"' + params[i] + '"'+"");
            // The loop has no condition; it ends by returning after the last element, so no
            // separator trails.
            if (i == max ) return b.append(']').toString();
            b.append(", ");
        }
    }


    public static String pairsToJson(List<melvirex.Core.Callback > pairs){

        String json = null;
        if( pairs != null ){
            for( int i = 0; i < pairs.size(); i++ ){
                melvirex.Core.Callback nv = pairs.get(i);
                // The first pair opens the brace and later pairs add a comma; (a,1),(b,2) gives
                // {"a":"1","b":"2"}, with every value written as a string.
                json = json == null ? "{" : (json + ",");
                json += "\""+nv.getName()+"\":\""+nv.getValue()+"\"";
            }
        }

        // A null or empty list gives null rather than "{}".
        return json == null ? null:  json + "}";
    }

    /** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dpToPx(Context context, float dpValue) {

        float px = dpValue;
        if( context !=null ){
            // Without a context the density is taken as 1. Adding 0.5 before truncating rounds
            // positive values to the nearest integer: 9 dp at density 1.5 is 13.5, which gives 14.
            float scale = context.getResources().getDisplayMetrics().density;
            px = dpValue * scale;
        }
        return (int) (px + 0.5f);
    }

    /** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
    public static int pxToDp(Context context, float pxValue) {
        float dp = pxValue;
        if( context != null ){
            float scale = context.getResources().getDisplayMetrics().density;
            // The inverse of dpToPx: divide by density, then round the same way.
            dp = pxValue / scale;
        }

        return (int) (dp + 0.5f);
    }

    public static void sleepQuietly( long millis ){
        try {
            // An interrupt ends the sleep early and is only printed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*
  * 按指定小数位四舍五入
  * */
    public static double roundDouble(double value, int scale){
        // Rounds halves away from zero at the given number of decimal places.
        return roundDoubleMode(value, scale, BigDecimal.ROUND_HALF_UP);
    }
    public static double roundDoubleMode(double value, int scale, int mode){
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that
        // value, rounds to 2.67 at scale 2. mode is one of the BigDecimal rounding constants.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(scale, mode);
        return bigDecimal.doubleValue();
    }
}
