package com.telridex.kissdk.sys;

import android.os.Build;

import melvirex.Core.VikSysInfo;

/** The CPU part of the status report. */
public class CpuInfo {
    private String name = VikSysInfo.hardwareName();
    private String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    private int cores = Runtime.getRuntime().availableProcessors();
    private String maxFreq = VikSysInfo.maxCpuFreq();
    private int usage = VikSysInfo.cpuUsage();
}
