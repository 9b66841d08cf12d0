/*
 * Static hub between the IotDevice and web views. It holds the single device, the latest state
 * JSON and alert for each source address, and a list of JavaScript callbacks registered per area.
 * Requests such as confDevice, ctrlDevice, readConf and getAllStates are passed to the device. The
 * device's parseData feeds setState, handleAlert and notifyConf, which turn results into
 * JavaScript calls broadcast to the registered views. All state is static and created lazily, so a
 * null map means nothing has been stored yet.
 */
package com.telridex.kirinsignage.iot;

import android.content.Intent;

import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.intf.AlertDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class IotManager {
    //报警存储键值对，键为来源地址，值为报警内容
    private static HashMap<Byte,String> alerts;
    //回调：类型(alert/conf)  方法  区域id  视图句柄
    private static ArrayList<HashMap<String,String>> callbacks;
    /**
     * Last state JSON received for each source address, filled by setState.
     */
    private static HashMap<Byte,String> states;
    private static IotDevice device;
    /**
     * Time of the last query sent by getAllStates; it starts at 0, so the first call with a device
     * set can query even when states already exist.
     */
    private static long lastStateQueryTime;

    public IotManager() {

    }

    public static boolean notifyAlert(String _message, byte addr) {
        if (callbacks == null || _message == null)
            return false;
        // The address is appended as a signed byte, so 0xF9 reaches the script as -7, unlike the
        // unsigned s249 keys in buildStatesJson.
        return doCallback("alert", "'"+escapeJs(_message)+"',"+addr);
    }
    public static boolean confDevice(String name, String val) {
        if (device == null)
            return false;
        return device.confDevice(name, val);
    }
    public static boolean ctrlDevice(String dstr, String val) {
        if (device == null)
            return  false;
        return device.ctrlDevice(dstr, val);
    }

    public static boolean doCallback(String type, String paramStr)
    {
        if (callbacks == null || type == null || type.isEmpty())
            return false;
        AppLog.logForClass(IotManager.class, "doCallback..."+"type="+type+",paramStr="+paramStr);
        boolean ret = false;
        if (paramStr == null)
            paramStr = "";
        // Each callback of this type with a non-empty func gets its own broadcast carrying area,
        // viewId and js such as onAlert('fire',2); ret is true if at least one was sent.
        for (HashMap<String, String> ca: callbacks) {
            if (type.equals(ca.get("type")) &&
                    ca.get("func") != null && !ca.get("func").isEmpty()) {
                ret = true;
                String js = ca.get("func") + "(" + paramStr + ")";
                Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                intent.putExtra("area", ca.get("area"));
                intent.putExtra("viewId", ca.get("viewId"));
                intent.putExtra("js", js);
                BroadcastHelper.sendPackageBroadcast(intent);
                AppLog.logForClass(IotManager.class, "doCallback..."+js);
            }
        }
        return ret;
    }

    private static String buildStatesJson() {
        if (states == null)
            return null;
        String allStates = "";
        // Each stored state goes in unquoted under "s" plus the unsigned address, so {1: {"t":20}}
        // becomes {"s1":{"t":20}}; an empty map gives {}, and the order follows HashMap iteration.
        for (byte addr : states.keySet()) {
            String state = states.get(addr);
            if (!allStates.isEmpty())
                allStates += ",";
            allStates += "\"s" + (addr & 0xFF) + "\":" + state;
        }
        return "{" + allStates + "}";
    }

    public static String getAllStates() {
        String allStates = buildStatesJson();
        AppLog.logForClass(IotManager.class, "getAllStates..."+"allStates="+allStates);
        // A query is sent when a device is set, IotAutoGetStates is "1" (the default), and either
        // no state was ever stored or more than 10 seconds have passed since the last query; this
        // call does not wait for an answer and returns the states held so far.
        if (device != null && (states == null || System.currentTimeMillis() > lastStateQueryTime + 10 * 1000) &&
                "1".equals(AppSettings.readSetting("IotAutoGetStates", "", "1"))) {
            lastStateQueryTime = System.currentTimeMillis();
            device.updateStates((byte) 0);
        }
        return buildStatesJson();
    }

    public static boolean readConf(String name, String func, String area, int viewId) {
        if (device == null)
            return  false;
        AppLog.logForClass(IotManager.class, "readConf..."+"name="+name+",callback="+func);
        // The conf callback is registered before sending and stays registered even if the send
        // fails.
        IotManager.registerCallback("conf", func, area, viewId);
        return device.readConf(name);
    }
    public static boolean addAlertCallback(String func, String area, int viewId) {
        return registerCallback("alert", func, area, viewId);
    }

    public static boolean registerCallback(String type, String func, String area, int viewId) {
        if (type == null || func == null || area == null ||
                type.isEmpty() || func.isEmpty() || area.isEmpty())
            return  false;
        if (callbacks == null) {
            callbacks = new ArrayList<HashMap<String,String>>();
        }
        //去重：类型、区域和方法名都相同的旧回调先删除
        for (HashMap<String, String> ca : callbacks) {
            if (type.equals(ca.get("type")) && area.equals(ca.get("area"))
                    && func.equals(ca.get("func"))) {
                callbacks.remove(ca);
                break;
            }
        }
        HashMap<String, String> ca = new HashMap<String, String>();
        ca.put("type", type);
        ca.put("func", func);
        ca.put("area", area);
        ca.put("viewId", ""+viewId);
        callbacks.add(ca);
        return true;
    }

    public static boolean notifyConf(String name, String val) {
        // Both strings become single-quoted JS arguments, such as 'vol','5'.
        return doCallback("conf", "'"+escapeJs(name)+"','"+escapeJs(val)+"'");
    }

    // 转义为 JS 单引号字符串内容
    private static String escapeJs(String s) {
        if (s == null)
            return null;
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; U+2028 and U+2029 are escaped too, because older JavaScript
        // engines treat them as line terminators inside string literals.
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void setState(byte addr, String stateJson) {
        if (states == null)
            states = new HashMap<Byte,String>();
        // Replaces any earlier state from the same address.
        states.put(addr, stateJson);
    }
    public static void handleAlert(byte addr, String alert) {
        if (alerts == null)
            alerts = new HashMap<Byte,String>();
        // Only the latest alert for each address is kept.
        alerts.put(addr, alert);
        // The alert goes to PlayControl only when IotType is "MP"; AlertDispatcher gets it unless
        // IotAlertEnable holds a value other than its default "1".
        if ("MP".equals(AppSettings.readSetting("IotType", "", ""))) {
            PlayControl.handleIotSignal(addr, alert);
        }
        IotManager.notifyAlert(alert, addr);
        if ("1".equals(AppSettings.readSetting("IotAlertEnable", "", "1"))) {
            AlertDispatcher.send(addr, alert);
        }
    }
    public static void setDevice(IotDevice _device) {
        device = _device;
    }

    public static void unregisterAlert(String area, int viewId) {
        // A null func removes the first alert callback for the area whatever its function, and
        // viewId plays no part in the match.
        removeCallback("alert", null, area, viewId);
    }
    public static void removeCallback(String type, String func, String area, int viewId) {
        if (callbacks == null)
            return;
        if (type == null || area == null || type.isEmpty() || area.isEmpty())
            return;
        // As in registerCallback, only the first match is removed, and the loop stops at once
        // after remove.
        for (HashMap<String, String> ca : callbacks) {
            if (type.equals(ca.get("type")) && area.equals(ca.get("area"))
                    && (func == null || func.equals(ca.get("func")))) {
                callbacks.remove(ca);
                break;
            }
        }
    }
}
