package com.telridex.kissdk.appinfo;

/** One installed application as listed to the server (AppManager.getInstalledApps). */
public class AppCommand
{
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public boolean isRun;
}
