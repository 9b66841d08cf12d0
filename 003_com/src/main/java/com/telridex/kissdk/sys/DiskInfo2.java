package com.telridex.kissdk.sys;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.StorageUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import melvirex.Core.VikSysInfo;

/** One storage of the status report: its title, path, size and free bytes. */
public class DiskInfo2 {
    private String title;
    private String path;
    private long total;
    private long free;

    /** Fills list with one entry per storage the device lists. */
    public static void setTo(ArrayList<DiskInfo2> list) {
        ArrayList<HashMap<String, String>> storages = StorageUtils2.getStorageList(AppSettings.getContext(), false);
        if (storages == null) return;
        for (HashMap<String, String> s : storages) {
            DiskInfo2 d = new DiskInfo2();
            d.title = s.get("title");
            d.path = s.get("path");
            if (d.path != null) {
                d.total = VikSysInfo.totalStorage(d.path);
                d.free = VikSysInfo.availableStorage(d.path);
            }
            list.add(d);
        }
    }
}
