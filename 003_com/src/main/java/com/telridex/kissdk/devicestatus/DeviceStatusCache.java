/*
 * A process-wide static map from device id to that device's single DeviceStatus, created on the
 * first set. The per-field setters and merge all follow one sequence: look up the record, create
 * one with only the id if it is absent, change it in place, and store it back through set. set
 * keys each record by its own getDevid(). toArrayJson joins the JSON of every stored record into a
 * JSON array string.
 */
package com.telridex.kissdk.devicestatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 设备状态存储缓存。采用HashMap保存, 适合一个设备一条记录的情形。
 */
public class DeviceStatusCache {

    /**
     * Null until the first set, so every reader checks for null before using it.
     */
    private static HashMap<Integer, DeviceStatus> list;

    public static DeviceStatus find(int devid) {

        if (list == null)
            return null;
        return list.get(devid);
    }


    public static boolean isEmpty() {
        if (list == null || list.size() <= 0)
            return true;
        else
            return false;
    }


    /**
     * When no record exists, the passed record itself is stored, keyed by record.getDevid() and
     * not by the devid argument. The argument only chooses which cached entry to merge into.
     */
    public static void merge(int devid, DeviceStatus record) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            set(record);

        } else {
            // The cached object is updated in place; the set call that follows re-puts the same
            // instance.
            cacheItem.merge(record);
            set(cacheItem);
        }
    }


    public static void remove(int devid) {
        if (list == null)
            return;

        //此处必须确认键值是否为Integer类型
        list.remove(devid);
    }


    /**
     * Ignores null records; otherwise it replaces any entry that has the same device id.
     */
    public static void set(DeviceStatus record) {
        if (record == null)
            return;

        if (list == null)
            list = new HashMap<>();
        else
            list.remove(record.getDevid());
        list.put(record.getDevid(), record);
    }


    public static void setDismantled(int devid, int dismantled) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            // A new record carries the id and the sentinel in every other field, so only the one
            // field set below holds data.
            cacheItem = new DeviceStatus(devid);
        }

        cacheItem.setDismantled(dismantled);
        set(cacheItem);
    }

    public static void setDumping(int devid, int dumping) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            cacheItem = new DeviceStatus(devid);
        }

        cacheItem.setDumping(dumping);
        set(cacheItem);
    }

    public static void setFlooding(int devid, int flooding) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            cacheItem = new DeviceStatus(devid);
        }

        cacheItem.setFlooding(flooding);
        set(cacheItem);
    }

    public static void setSmoldering(int devid, int smoldering) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            cacheItem = new DeviceStatus(devid);
        }

        cacheItem.setSmoldering(smoldering);
        set(cacheItem);
    }

    public static void setStatus(int devid, int status) {
        DeviceStatus cacheItem = find(devid);
        if (cacheItem == null) {
            cacheItem = new DeviceStatus(devid);
        }

        cacheItem.setStatus(status);
        set(cacheItem);
    }

    //多条记录Json数据，"[{.. }, {..}]"
    public static String toArrayJson() {
        // Covers both a map that was never created and an empty one.
        if (isEmpty())
            return "[]";

        String arrayValue = "";
        Set<Map.Entry<Integer, DeviceStatus>> allEntries = list.entrySet();
        for (Map.Entry<Integer, DeviceStatus> entry : allEntries) {
            DeviceStatus status = entry.getValue();
            // Adds a comma before every element except the first. With two records the result is
            // "[{..},{..}]", in HashMap iteration order rather than sorted by id.
            if (!arrayValue.equals("")) {
                arrayValue += ",";
            }
            arrayValue += status.toJson();
        }

        arrayValue = "[" + arrayValue + "]";
        return arrayValue;
    }

}
