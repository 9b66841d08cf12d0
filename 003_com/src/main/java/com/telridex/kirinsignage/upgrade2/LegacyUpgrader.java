/*
 * Detects older apps and removes them so this one can take over. isLegacyAppPresent checks one
 * system app and the data of two packages. upgrade runs the removal in a fixed order: root check,
 * remount, pause, delete and uninstall, sync, remount back. It reports each step through an
 * optional callback, and only the final presence check decides the outcome.
 */
package com.telridex.kirinsignage.upgrade2;

import android.content.Context;

import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemAppUtils;
import com.telridex.kissdk.utils.SystemUtil;

import root.check.RootChecker;

import melvirex.Http.Intf.ResultCallback;

/**
 * 从VISHOW和VIWATCH的App，升级成为KirinSignage专用版本
 * 返回false,表示不需要升级 ;返回true,表示已执行升级，必须要重新启动电源
 */
public class LegacyUpgrader {
    /**
     * Returns true as soon as any one of the three checks finds something, so a leftover data
     * directory alone triggers an upgrade.
     */
    public static boolean isLegacyAppPresent() {

        if (SystemAppUtils.isSystemAppExists("ViShow")) {
            return true;
        }
        if (SystemAppUtils.isAppDataExists("melvirex.vishow")) {
            return true;
        }
        if (SystemAppUtils.isAppDataExists("melvirex.viwatch.a20")) {
            return true;
        }
        return false;
    }

    /**
     * onResult gets 1 when nothing needs removing, 2 when a legacy app survived removal and 0 on
     * success; every callback use is null-checked.
     */
    public static boolean upgrade(Context ctx, ResultCallback callback) {
        //判断是否需要升级，不需要直接返回
        if (!isLegacyAppPresent()) {
            if (callback != null) {
                callback.onResult(1, "不需要升级", null);
            }
            return false;
        }
        if (callback != null) {
            callback.onProgress(0, 1, "ACME升级：检查root权限...");
        }
        // A missing root or a failed remount only produces a warning; the removal steps still run
        // and the final check decides.
        if (!RootChecker.isRooted()) {

            if (callback != null) {
                callback.onProgress(0, 1, "ACME升级：系统无root权限，可能不能升级，请注意输出信息。");
            }
        }
        if (callback != null) {
            callback.onProgress(0, 1, "ACME升级：remount System...");
        }
        if (!SystemAppUtils.remountSystem(true)) {

            if (callback != null) {
                callback.onProgress(0, 2, "ACME升级：系统目录不可写，可能不能升级，请注意输出信息。");
            }
        }

        // Fixed 2000 ms pause between the remount and the first deletion.
        SystemUtil.sleepQuietly(2000L);


        if (SystemAppUtils.isSystemAppExists("ViShow")) {

            if (callback != null) {
                callback.onProgress(0, 1, "ACME升级：清除ViShow...");
            }
            SystemAppUtils.deleteSystemApp("ViShow");

            if (SystemAppUtils.isSystemAppExists("ViShow")) {

                if (callback != null) {
                    callback.onProgress(0, 4, "ACME升级：不能清除ViShow");
                }
            }

        }

        if (callback != null) {
            callback.onProgress(0, 1, "ACME升级：清除vikan.vishow...");
        }
        // Each uninstall is followed by a second check, so a failed removal is reported at once,
        // before the overall result.
        if (SystemAppUtils.isAppDataExists("melvirex.vishow")) {
            SystemAppUtils.uninstallApp("melvirex.vishow");
        }
        if (SystemAppUtils.isAppDataExists("melvirex.vishow")) {

            if (callback != null) {
                callback.onProgress(0, 5, "ACME升级：不能清除vikan.vishow");
            }
        }
        if (callback != null) {
            callback.onProgress(0, 1, "ACME升级：清除vikan.viwatch...");
        }
        if (SystemAppUtils.isAppDataExists("melvirex.viwatch.a20")) {
            SystemAppUtils.uninstallApp("melvirex.viwatch.a20");
        }
        if (SystemAppUtils.isAppDataExists("melvirex.viwatch.a20")) {

            if (callback != null) {
                callback.onProgress(0, 5, "ACME升级：不能清除vikan.viwatch");
            }
        }
        // Runs sync as root before the remount call with false, so the deletions are written out
        // first.
        ShellUtils.execRootCommand("sync", null);

        if (callback != null) {
            callback.onProgress(0, 1, "ACME升级：unremount System...");
        }
        SystemAppUtils.remountSystem(false);

        // Repeats the opening presence check; any remaining app makes the whole upgrade return
        // false, even if the others were removed.
        if (isLegacyAppPresent()) {
            if (callback != null) {
                callback.onResult(2, "ACME升级：不能清除旧版应用，升级失败", null);
            }
            return false;
        }
        if (callback != null) {
            callback.onResult(0, "ACME升级：升级成功！请重新上电开机", null);
        }
        return true;
    }
}
