/*
 * Takes a snapshot of the user-installed apps from AppManager when an instance is constructed and
 * writes it to disk as JSON. getFile is the entry point: it builds a new snapshot, serializes the
 * whole object through toString, and saves it to appinfos.json in the private directory. It
 * returns that path on success or an empty string on failure.
 */
package com.telridex.kissdk.appinfo;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import melvirex.Core.VikUtilis;

public class AppInfoFile {
    private List<AppCommand> appInfos;

    /**
     * The list is captured once here, so a saved file reflects the apps present at construction.
     * It is null when AppManager has no context, and Gson then leaves the appInfos key out of the
     * JSON.
     */
    AppInfoFile()
    {
        appInfos = AppManager.getInstalledApps();
    }

    /**
     * Each call rebuilds the snapshot and overwrites the same file, so callers always receive the
     * latest list rather than a cached one.
     */
    public static String getFile(){
        String ret = "";
        AppInfoFile o = new AppInfoFile();
        String path = VikUtilis.getPrivateDir() + "/appinfos.json";
        if(o.saveToFile(path))
            ret = path;
        return ret;
    }

    public List<AppCommand> getAppInfos() {
        return appInfos;
    }

    /**
     * Creates any missing parent directories first. Returns true only after the write and flush
     * both succeed. An error while closing is ignored and does not change the result.
     */
    public boolean saveToFile(String path){
        boolean ret = false;

        String json = toString();
        OutputStream output = null;

        File file = new File(path);
        try {
            if(!file.getParentFile().exists())//  判断文件目录是否存在
            {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(file);
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            output.write(json.getBytes());
            output.flush();
            ret = true;
        } catch (FileNotFoundException e) {
            AppLog.logForClass(AppInfoFile.class, "AppInfoFile...FileNotFoundException:"+ e.getMessage());
        } catch (IOException e) {
            AppLog.logForClass(AppInfoFile.class, "AppInfoFile...saveToFile...IOException:"+ e.getMessage());
        } finally {
            try {
                if(output != null) {
                    output.close();
                }
            } catch (IOException ioException) {}
        }
        return ret;
    }

    public void setAppInfos(List<AppCommand> appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public String toString() {
        // Serializes this object, so the output is an object holding an appInfos array rather than
        // a bare array.
        return new Gson().toJson(this);
    }
}
