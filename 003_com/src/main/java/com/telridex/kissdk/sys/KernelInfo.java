package com.telridex.kissdk.sys;

import android.os.Build;

import melvirex.Core.VikSysInfo;

/** The operating-system part of the status report. */
public class KernelInfo {
    private String name = VikSysInfo.osName();
    private String release = Build.VERSION.RELEASE;
    private int sdk = Build.VERSION.SDK_INT;
    private String kernel = System.getProperty("os.version");
    private String display = Build.DISPLAY;
}
