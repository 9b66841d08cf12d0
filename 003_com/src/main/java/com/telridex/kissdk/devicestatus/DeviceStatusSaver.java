/*
 * Turns incoming peer messages into DeviceStatusCache updates. Each save method returns early when
 * identify, payStr or valueStr is null or empty. It then parses devid with 0 as the fallback, sets
 * the flag to 1 when payStr equals valueStr and to 0 otherwise, and writes the flag through the
 * matching DeviceStatusCache setter. After the write it logs the whole cache as JSON. saveStatus
 * and saveStatusCS also drop a repeat of the same device and status within 2000 ms. Each keeps its
 * own last-seen fields, so one path never suppresses the other.
 */
package com.telridex.kissdk.devicestatus;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.SystemUtil;

//对端数据获取，解析保存
public class DeviceStatusSaver {


    //上端状态 0 下线，1 上线
    public static void saveStatus(String identify, String payStr, String valueStr, String devid) {
        // identify is only checked for presence; its content plays no further part.
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        // Because 0 is the fallback passed here, a devid that cannot be parsed is stored under
        // device 0.
        int devId = SystemUtil.parseIntOr(devid, 0);
        // The comparison is exact and case-sensitive: payStr "1" with valueStr "1" gives 1, and
        // "1" with "0" gives 0.
        int status = payStr.equals(valueStr) ? 1 : 0;

        // Only a repeat of the last accepted device and status within 2000 ms is dropped. For
        // example, with the last call accepted at 10000 ms, the same call at 11999 is ignored and
        // one at 12000 is accepted.
        if (devId == lastSaveDevId && status == lastSaveStatus
                && lastSaveTime + 2* 1000 > System.currentTimeMillis()) {
            return;
        }
        // These fields are updated only for accepted calls, so a dropped repeat does not extend
        // the window.
        lastSaveTime = System.currentTimeMillis();
        lastSaveDevId = devId;
        lastSaveStatus = status;

        // Creates the cache record if it is absent, which changes only the status field.
        DeviceStatusCache.setStatus(devId, status);

        // Every call serializes the entire cache, so the log line grows with the number of cached
        // devices.
        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"saveStatus=[" + devId + "," + status + "]" + allValue);
    }

    /**
     * Static fields start at 0, so lastSaveTime is 0 and the time condition fails on the very
     * first call, which is therefore always accepted.
     */
    private static long lastSaveTime;
    private static int lastSaveDevId;
    private static int lastSaveStatus;

    //对端保存状态
    public static void saveStatusCS(String identify, String payStr, String valueStr, String devid) {
        // Logs the raw arguments before validation, so calls that are rejected are still logged.
        AppLog.logForClass(DeviceStatusSaver.class,"saveStatusCS=["+identify+","+payStr+","+valueStr+","+devid+"]");
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        int devId = SystemUtil.parseIntOr(devid, 0);
        int status = payStr.equals(valueStr) ? 1 : 0;

        // Applies the same 2000 ms repeat window as saveStatus, but against its own last-seen
        // fields.
        if (devId == lastSaveDevIdCS && status == lastSaveStatusCS
                && lastSaveTimeCS + 2* 1000 > System.currentTimeMillis()) {
            return;
        }
        lastSaveTimeCS = System.currentTimeMillis();
        lastSaveDevIdCS = devId;
        lastSaveStatusCS = status;

        DeviceStatusCache.setStatus(devId, status);

        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"saveStatusCS=[" + devId + "," + status + "]" + allValue);
    }
    /**
     * This state is separate from saveStatus, so calls to one method never block calls to the
     * other.
     */
    private static long lastSaveTimeCS;
    private static int lastSaveDevIdCS;
    private static int lastSaveStatusCS;


    //拆机 0 正常，1 拆机
    public static void saveDismantled(String identify, String payStr, String valueStr, String devid) {
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        int devId = SystemUtil.parseIntOr(devid, 0);
        int status = payStr.equals(valueStr) ? 1 : 0;
        // Unlike the status methods, the alarm methods have no repeat window, so each valid call
        // writes to the cache and logs.
        DeviceStatusCache.setDismantled(devId, status);

        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"setDismantled=[" + devId + "," + status + "]" + allValue);
    }


    //水泵 0：停止，1：启动
    public static void saveDumping(String identify, String payStr, String valueStr, String devid) {
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        int devId = SystemUtil.parseIntOr(devid, 0);
        int status = payStr.equals(valueStr) ? 1 : 0;
        DeviceStatusCache.setDumping(devId, status);

        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"setDumping=[" + devId + "," + status + "]" + allValue);
    }


    //水位 0  正常，1  水位报警
    public static void saveFlooding(String identify, String payStr, String valueStr, String devid) {
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        int devId = SystemUtil.parseIntOr(devid, 0);
        int status = payStr.equals(valueStr) ? 1 : 0;
        DeviceStatusCache.setFlooding(devId, status);

        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"setFlooding=[" + devId + "," + status + "]" + allValue);
    }

    //闷烧 0 未报警，1 报警
    public static void saveSmoldering(String identify, String payStr, String valueStr, String devid) {
        if (identify == null || identify.isEmpty()
                || payStr == null || payStr.isEmpty()
                || valueStr == null || valueStr.isEmpty())
        { return; }

        int devId = SystemUtil.parseIntOr(devid, 0);
        int status = payStr.equals(valueStr) ? 1 : 0;
        DeviceStatusCache.setSmoldering(devId, status);

        String allValue = DeviceStatusCache.toArrayJson();
        AppLog.logForClass(DeviceStatusSaver.class,"setSmoldering=[" + devId + "," + status + "]" + allValue);
    }


}
