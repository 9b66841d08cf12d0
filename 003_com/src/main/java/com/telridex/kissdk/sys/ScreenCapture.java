package com.telridex.kissdk.sys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshots to a file: by the shell's screencap command, or by asking the screen on top (BaseActivity,
 * ACT_GET_SCREENSHOT) to save its window. Callbacks receive the file's path, or "" when no file was made.
 */
public class ScreenCapture {

    public static boolean saveBitmap(Bitmap bm, String path, Bitmap.CompressFormat format, int quality) {
        if (bm == null || path == null || path.isEmpty()) return false;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            boolean compressed = bm.compress(format, quality, out);
            out.flush();
            return compressed;
        } catch (Exception e) {
            AppLog.printException(e);
            return false;
        }
    }

    /** Waits up to 5 s for the file, then calls back with its path or "". */
    private static void waitForFile(String path, BitmapCallback callback) {
        File f = new File(path);
        for (int i = 0; i < 50 && !f.exists(); i++)
            SystemUtil.sleepQuietly(100);
        if (callback != null) callback.onResult(f.exists() ? path : "");
    }

    /** Asks the screen on top to save its window as path; the callback runs on a new thread. */
    public static String captureWithBroadcast(final String path, final BitmapCallback callback) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_GET_SCREENSHOT");
        intent.putExtra("filepath", path);
        BroadcastHelper.sendPackageBroadcast(intent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                waitForFile(path, callback);
            }
        }).start();
        return path;
    }

    public static String captureWithCommand(String path, BitmapCallback callback) {
        ShellUtils.execRootCommand("screencap -p " + path, null);
        if (callback != null) callback.onResult(new File(path).exists() ? path : "");
        return path;
    }

    /** The command first; when it makes no file, the screen on top saves its window. */
    public static String captureAuto(String path, BitmapCallback callback) {
        ShellUtils.execRootCommand("screencap -p " + path, null);
        if (new File(path).exists()) {
            if (callback != null) callback.onResult(path);
            return path;
        }
        return captureWithBroadcast(path, callback);
    }

    /** Shot number idx into the cache folder; the callback receives a Message (what = idx, obj = path or ""). */
    public static void captureScreen(final int idx, final BitmapCallback callback) {
        String path = AppSettings.getCacheDir() + "screenshot_" + idx + ".jpg";
        new File(path).delete();
        captureAuto(path, new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
                if (callback != null) callback.onResult(Message.obtain(null, idx, obj));
            }
        });
    }
}
