/*
 * Fetches wallpaper images through a package broadcast that a downloader handles. It also applies
 * a local image file as the wallpaper, either through a board-specific device API or through
 * WallpaperManager.
 */
package com.telridex.kissdk.helper;

import android.app.WallpaperManager;
import android.content.Intent;

import com.telridex.kirinsignage.hwapi.MdmDeviceApi;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.dlder.DownloadCommand;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.FileInputStream;

public class WallpaperHelper {
	public static void downloadWallpaper(String wpurl){
		if(wpurl==null||wpurl.isEmpty())return;
		// The file name is the MD5 of the URL plus ".jpg", so the same URL always maps to the same
		// saved file.
		String name = SystemUtil.md5(wpurl) + ".jpg";
		String savefile = AppSettings.getWallpaperDir() + name;

		Intent dl = new Intent("com.telridex.kirinsignage.ACT_DOWNLOAD_FILE");
		dl.putExtra("url", wpurl);
		dl.putExtra("savefile", savefile);
		DownloadCommand cmd = new DownloadCommand();
		cmd.setFname(name);
		cmd.setDltype(96);
		cmd.setUrl(wpurl);
		cmd.setMethod("GET");
		dl.putExtra("cmd", cmd);
		BroadcastHelper.sendPackageBroadcast(dl);
	}
	
	public static void setWallpaper(String path) {
		if (MdmDeviceApi.isRpBoard())
        {
            MdmDeviceApi.setWallpaper(path);
        } else {
            // The stream is closed by try-with-resources, and any failure, such as a missing file,
            // is only logged.
            try {
                File file = new File(path);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    WallpaperManager.getInstance(AppSettings.getContext()).setStream(fileInputStream);
                }

            } catch (Exception ex) {
                AppLog.printException(ex);
            }
        }
	}
}
