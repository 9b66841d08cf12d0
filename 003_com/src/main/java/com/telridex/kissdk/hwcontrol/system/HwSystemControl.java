/*
 * Static entry points for system-level changes. Power mode and hardware level go through the
 * HwAccelStateHelper singleton and do nothing when no instance is available. Theme, language and
 * time zone are sent as Intent broadcasts through BroadcastHelper.sendGuarderBroadcast, each
 * tagged with hwType "RpMstar". Install and uninstall call AppDataStore directly when the guarder
 * is not running and broadcast the request otherwise. In the broadcast case they report success
 * without knowing the outcome.
 */
package com.telridex.kissdk.hwcontrol.system;

import android.content.Intent;
import android.os.Build;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.GuarderInstaller;
import com.telridex.kissdk.utils.SystemUtil;
import common.util.AppDataStore;

/**
 * 硬件平台无关的控制封装。以此类型重定义平台对应的实现。
 */
public class HwSystemControl {

    //----------------------  硬件无关接口 ------------------------//
    public static void setPowerMode(String valueStr) {
        // With no helper instance, the method returns and no level is applied.
        HwAccelStateHelper hwHelper = HwAccelStateHelper.getInstance();
        if (hwHelper == null)
            return;

        //将取值映射为电源模式级别，无法解析时按2处理
        int stype = SystemUtil.parseIntOr(valueStr, 2);
        int level = 2;
        // Traced: "1" gives 28, "0" leaves level at 2, and "2" or any unparseable value gives
        // stype 2, which falls to the default and yields 23.
        switch (stype) {
            case 0:
                break;
            case 1:
                level = 28;  break;
            case 3:
                level = 24;  break;
            case 4:
                level = 25;  break;
            case 5:
                level = 26;  break;
            case 6:
                level = 0;  break;
            case 7:
                level = 16;  break;
            default:
                level = 23;  break;
        }
        hwHelper.applyPowerMode(AppSettings.getContext(), level);
    }



    public static void setTheme(int theme) {
        // The theme value is passed through unchecked.
        Intent intent = new Intent();
        intent.setAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME");
        intent.putExtra("hwType", "RpMstar");
        intent.putExtra("theme", theme);
        BroadcastHelper.sendGuarderBroadcast(intent);
    }


    public static void setLanguage(String lang, String country) {
        if (lang == null || lang.isEmpty())   //未指定语言时不修改
            return;

        Intent intent = new Intent();
        intent.setAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE");
        intent.putExtra("hwType", "RpMstar");
        intent.putExtra("lang", lang);
        // Only lang is checked above, so country may be null or empty in the intent.
        intent.putExtra("country", country);
        BroadcastHelper.sendGuarderBroadcast(intent);
    }


    /**
     * tzone is not checked; a null or empty value is still broadcast.
     */
    public static void setTimeZone(String tzone) {
        Intent intent = new Intent();
        intent.setAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE");
        intent.putExtra("hwType", "RpMstar");
        intent.putExtra("tzone", tzone);
        BroadcastHelper.sendGuarderBroadcast(intent);
    }


    /**
     * 系统版本号是否包含sugarcane
     * @return  true是, false否
     */
    public static boolean isSugarcaneBuild() {
        // The match on Build.DISPLAY is case-sensitive.
        return Build.DISPLAY.contains("sugarcane");
    }


    //安装APK程序
    public static boolean installApk(String apkpath) {
        boolean isOK = true;
        boolean isRun = GuarderInstaller.isGuarderRunning();
        AppLog.logForClass(HwSystemControl.class, "installApk..GuarderHelper.isRunning="+isRun);
        if (!GuarderInstaller.isGuarderRunning()) {
            int ret = AppDataStore.installApk(AppSettings.getContext(), apkpath);
            // Only a return value of 1 counts as success; any other value makes the method return
            // false.
            if (ret != 1) {
                AppLog.logForClass(HwSystemControl.class,"installApk..PackageUtils.installApk...fail!");
                isOK = false;
            }
        } else {
            // In this branch isOK stays true, because the broadcast gives no result back.
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_INSTALL_APK");
            intent.putExtra("hwType", "RpMstar");
            intent.putExtra("apkpath", apkpath);
            BroadcastHelper.sendGuarderBroadcast(intent);
        }

        return isOK;
    }


    //卸载APK程序
    public static boolean uninstallApk(String pkgname) {
        boolean isOK = true;
        boolean isRun = GuarderInstaller.isGuarderRunning();
        AppLog.logForClass(HwSystemControl.class, "uninstallApk..GuarderHelper.isRunning="+isRun);
        if (!GuarderInstaller.isGuarderRunning()) {
            int ret = AppDataStore.uninstallApk(AppSettings.getContext(), pkgname);
            if (ret != 1) {
                AppLog.logForClass(HwSystemControl.class,"uninstallApk..PackageUtils.uninstallApk...fail!");
                isOK = false;
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_UNINSTALL_APK");
            intent.putExtra("hwType", "RpMstar");
            intent.putExtra("pkgname", pkgname);
            BroadcastHelper.sendGuarderBroadcast(intent);
        }

        return isOK;
    }


    /**
     *  设置硬件方案
     * @param wClass 方案值
     * @return  true成功
     */
    public static boolean setHwLevel(int wClass) {
        // Returns false only when no helper instance exists; true means the level was handed to
        // the helper.
        boolean isOK = true;
        HwAccelStateHelper helper = HwAccelStateHelper.getInstance();
        if (helper != null) {
            helper.setHwLevel(wClass);
        } else {
            isOK = false;
        }

        return isOK;
    }


}
