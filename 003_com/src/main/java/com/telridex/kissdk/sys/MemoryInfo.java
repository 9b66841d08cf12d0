package com.telridex.kissdk.sys;

import melvirex.Core.VikSysInfo;

/** The memory part of the status report (bytes). */
public class MemoryInfo {
    private long total = VikSysInfo.totalMemory();
    private long free = VikSysInfo.availableMemory();
}
