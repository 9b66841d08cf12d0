package com.telridex.kissdk.record;

import android.os.Handler;
import android.os.Looper;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.intf.PostData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

/**
 * Base of the record loggers. Each logger appends one line per event to
 * getRecordsDir()+prefix+fileExt; start() uploads its records every intervalMs as record type
 * logCode and deletes a file once the server took it.
 */
public abstract class CrashConfigBase {
    public static String fileExt = ".txt";

    /** Path and file-name start of this logger's record files. */
    protected String filePrefix;
    protected int intervalMs;
    protected int logCode;

    protected abstract void setup();

    public static synchronized void appendLine(String file, String line) {
        File f = new File(file);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            AppLog.printException(e);
        }
    }

    /** Removes every record file. */
    public static synchronized void clear() {
        File[] files = new File(AppSettings.getRecordsDir()).listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isFile())
                f.delete();
        }
    }

    public static void reset() {
        clear();
    }

    /**
     * The file being written is renamed with a time stamp first, so new lines go to a new file while
     * the renamed ones are sent.
     */
    private void upload() {
        File active = new File(filePrefix + fileExt);
        synchronized (CrashConfigBase.class) {
            if (active.exists())
                active.renameTo(new File(filePrefix + "-" + System.currentTimeMillis() + fileExt));
        }
        File dir = active.getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        String name = active.getName().substring(0, active.getName().length() - fileExt.length()) + "-";
        for (final File f : files) {
            if (!f.getName().startsWith(name) || !f.getName().endsWith(fileExt))
                continue;
            PostData.sendRecord(logCode, f.getAbsolutePath(), new ResultCallback() {
                @Override
                public void onResult(int retcode, Object obj, Object opt) {
                    if (retcode == 0 && obj != null && ((VikIntfResult) obj).getRetcode() == 0)
                        f.delete();
                }

                @Override
                public void onProgress(int statcode, int percent, Object obj) {
                }
            });
        }
    }

    /** Uploads every intervalMs on the main looper (the HTTP client needs a looper thread) while the client runs. */
    public void start() {
        setup();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!RuntimeState.clientRunning)
                    return;
                upload();
                handler.postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }
}
