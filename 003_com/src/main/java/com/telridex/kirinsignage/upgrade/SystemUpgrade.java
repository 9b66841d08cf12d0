/*
 * Removes the ViShow system app and two related packages through root-level system helpers,
 * reporting each step to an optional ResultCallback. upgrade first checks hasViShow and then
 * remounts the system partition writable. After a wait it deletes or uninstalls each target and
 * checks it again. It finishes by running sync, remounting read-only and reporting success.
 */
package com.telridex.kirinsignage.upgrade;

import android.content.Context;

import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemAppUtils;
import com.telridex.kissdk.utils.SystemUtil;

import root.check.RootChecker;

import melvirex.Http.Intf.ResultCallback;

/**
 * 清除旧的 ViShow 系统应用及相关应用
 */
public class SystemUpgrade {

    /**
     * ViShow counts as present if either the system app or the melvirex.vishow package data is found;
     * upgrade() runs only when this is true.
     */
    public static boolean hasViShow() {
        if (SystemAppUtils.isSystemAppExists("ViShow")) return true;
        if (SystemAppUtils.isAppDataExists("melvirex.vishow")) return true;
        return false;
    }

    /**
     * Returns false only when ViShow is absent; past that check it returns true even if a removal
     * failed, which shows up only in progress messages with codes 4 or 5.
     */
    public static boolean upgrade(Context context, ResultCallback onResultCallBack){
        if(!hasViShow()){
            if(onResultCallBack!=null){
                onResultCallBack.onResult(1, "不需要升级", null);
            }
            return false;
        }

        if(onResultCallBack!=null){
            onResultCallBack.onProgress(0, 1, "BH升级：检查root权限...");
        }
        // A missing root only produces a warning; the steps still run.
        if(!RootChecker.isRooted()){
            if(onResultCallBack!=null){
                onResultCallBack.onProgress(0, 1, "BH升级：系统无root权限，可能不能升级，请注意输出信息。");
            }
        }

        if(onResultCallBack!=null){
            onResultCallBack.onProgress(0, 1, "BH升级：remount System...");
        }
        // A remount failure reports onResult with code 2 but does not stop the steps, so the
        // callback can later get a second onResult with code 0.
        if(!SystemAppUtils.remountSystem(true)){
            if(onResultCallBack!=null){
                onResultCallBack.onResult(2, "BH升级：系统目录不可写，可能不能升级，请注意输出信息。", null);
            }
        }
        SystemUtil.sleepQuietly(2000);

        if(SystemAppUtils.isSystemAppExists("ViShow")) {
            if(onResultCallBack!=null){
                onResultCallBack.onProgress(0, 1, "BH升级：清除ViShow...");
            }
            SystemAppUtils.deleteSystemApp("ViShow");
            // Checked again after deletion to tell whether the app actually went.
            if( SystemAppUtils.isSystemAppExists("ViShow")){
                if(onResultCallBack!=null){
                    onResultCallBack.onProgress(0, 4, "BH升级：不能清除ViShow");
                }
            }
        }
        if(onResultCallBack!=null){
            onResultCallBack.onProgress(0, 1, "BH升级：清除vikan.vishow...");
        }
        // Uninstall runs only if the package data exists, and the same check afterwards decides
        // whether to report a failure.
        if(SystemAppUtils.isAppDataExists("melvirex.vishow")){
            SystemAppUtils.uninstallApp("melvirex.vishow");
        }
        if(SystemAppUtils.isAppDataExists("melvirex.vishow")) {
            if(onResultCallBack!=null){
                onResultCallBack.onProgress(0, 5, "BH升级：不能清除vikan.vishow");
            }
        }
        if(onResultCallBack!=null){
            onResultCallBack.onProgress(0, 1, "BH升级：清除vikan.viwatch...");
        }
        if(SystemAppUtils.isAppDataExists("melvirex.viwatch")){
            SystemAppUtils.uninstallApp("melvirex.viwatch");
        }
        if(SystemAppUtils.isAppDataExists("melvirex.viwatch")) {
            if(onResultCallBack!=null){
                onResultCallBack.onProgress(0, 5, "BH升级：不能清除vikan.viwatch");
            }
        }

        // sync flushes pending writes before the partition is remounted read-only.
        ShellUtils.execRootCommand("sync", null);
        if(onResultCallBack!=null){
            onResultCallBack.onProgress(0, 1, "BH升级：unremount System...");
        }
        SystemAppUtils.remountSystem(false);
        if(onResultCallBack!=null){
            onResultCallBack.onResult(0, "BH升级：升级成功！请重新上电开机", null);
        }
        return true;
    }
}
