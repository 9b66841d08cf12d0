package com.telridex.kirinsignage.threads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records what the player shows (setting NVR=1): every minute the container is drawn into a JPEG in
 * getNvrPath(), and ACT_NVR_UPLOAD_FILE(nvrfile) hands it to MainService, which uploads it.
 */
public class NvrThread extends Thread {
    private static final int INTERVAL_MS = 60 * 1000;
    private final ViewGroup container;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;

    public NvrThread(Context context, ViewGroup container) {
        this.container = container;
    }

    public void stopIt() {
        running = false;
        interrupt();
    }

    private void capture() {
        if (container == null || container.getWidth() <= 0 || container.getHeight() <= 0)
            return;
        Bitmap bmp = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bmp));
        File dir = new File(AppSettings.getNvrPath());
        dir.mkdirs();
        File file = new File(dir, "nvr_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            AppLog.printException(e);
            return;
        } finally {
            bmp.recycle();
        }
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_NVR_UPLOAD_FILE");
        intent.putExtra("nvrfile", file.getAbsolutePath());
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    @Override
    public void run() {
        AppLog.logForClass(NvrThread.class, "run...container=" + container);
        while (running) {
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (running)
                        capture();
                }
            });
        }
    }
}
