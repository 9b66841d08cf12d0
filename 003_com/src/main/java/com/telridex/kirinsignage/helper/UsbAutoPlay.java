/*
 * Starts DirPlayActivity on a media folder when a USB drive is inserted: either the folder saved
 * earlier under the UsbAutoPlayDir preference, or an AutoPlayDir folder at the drive root, which
 * is then saved as that preference. Both paths check FileUtil.hasAnyMediaFile first and report the
 * start through RunStateReporter.
 */
package com.telridex.kirinsignage.helper;

import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.dirplay.DirPlayActivity;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.RunStateReporter;
import com.telridex.kissdk.utils.FileUtil;
import melvirex.Core.AppPrefs;

import java.io.File;

public class UsbAutoPlay {
    //1.启动U盘插入时检查自动播放目录参数，如果有，播放
    public static void autoPlayUsbDir(Context context) {
        String dir = AppPrefs.getString(context, "UsbAutoPlayDir");
        boolean hasFile = FileUtil.hasAnyMediaFile(dir);
        if (hasFile) {
            RunStateReporter.queueRunState(0, "Automatic play USB directory because U disk insert. " + dir, -1);
            startDirPlay(context, dir, true);
        }
    }

    //2.有U盘插入时尝试查自动播放子目录，如果有，记入自动播放目录参数，并启动播放
    public static void autoPlayUsbSubdir(Context context, String usbdir) {
        // The trailing slash keeps the saved value a directory path, e.g. "/mnt/usb1" becomes
        // "/mnt/usb1/AutoPlayDir/".
        String dir = usbdir+"/AutoPlayDir/";
        AppLog.logForClass(UsbAutoPlay.class, "dir" +  dir);
        boolean hasFile = FileUtil.hasAnyMediaFile(dir);
        if (hasFile) {
            //save to   "UsbAutoPlayDir"
            AppPrefs.putString(context, "UsbAutoPlayDir", dir);
            RunStateReporter.queueRunState(0, "Automatic play USB directory because U disk insert. " + dir, -1);
            startDirPlay(context, dir, true);
        }
    }

    //播放子目录
    public static void startDirPlay(Context context, String dataDir, boolean isUsbplay) {
        // A path naming a file plays that file's parent folder; a missing path only logs and
        // starts nothing.
        File afile = new File(dataDir);
        if (afile.exists()) {
            String dirpath;
            if (afile.isFile()) {
                dirpath = afile.getParent();
            } else {
                dirpath = dataDir;
            }
            Intent intent = new Intent(context, DirPlayActivity.class);
            intent.putExtra("dataDir", dirpath);
            intent.putExtra("isUsbplay", isUsbplay);
            context.startActivity(intent);
            AppLog.logForClass(UsbAutoPlay.class, "startDirPlay:" + dirpath);
        } else {
            AppLog.logForClass(UsbAutoPlay.class, "startDirPlay dir not exist:" + dataDir);
        }
    }
}
