/*
 * Keeps two process-wide registries keyed by channel id: the RtuDevice serving each serial
 * channel, and a list of script bindings saying which page function receives a named point's
 * updates. When a device parses a reply, its callback calls execCallbackJs, which finds the
 * binding for that channel id and point name, builds a JavaScript call and broadcasts it for a web
 * view to run. getChannelValue and writeChannel reach the registered device to request a read or a
 * write. loadChannels turns a channel's saved JSON into RtuPoint objects when a device is
 * constructed. All state is static and no method here is synchronized.
 */
package com.telridex.kirinsignage.rtu;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RtuChannels {

    /**
     * Device per channel id, created on the first addDevice; it stays null until then, which is
     * why getDevice guards against it.
     */
    private static HashMap<String , RtuDevice> devicesById = null;
    /**
     * Each entry maps the keys chnId, name, func, area and viewId to strings, as written by
     * saveChannel; chnId may be null. Lookups scan in list order and take the first match.
     */
    private static ArrayList<HashMap<String,String>> channelConfigs = null;


    /**
     * Registers the device under chnId, replacing any earlier one; the RtuDevice constructor calls
     * this.
     */
    public static boolean addDevice(String chnId, RtuDevice device) {
        if (devicesById == null) {
            devicesById = new HashMap<String , RtuDevice>();
        }
        else {
            removeDevice(chnId);
        }
        devicesById.put(chnId, device);
        return false;
    }

    /**
     * Nothing is sent, and false is returned, unless a binding for this channel id and point name
     * was saved through saveChannel.
     */
    public static boolean execCallbackJs(String chnId ,RtuPoint pt) {
        if (pt == null) {
            return false;
        }
        HashMap<String ,String> channelConfig = findChannel(chnId,pt.getName());
        if (channelConfig == null) {
            return false;
        }

        String func = channelConfig.get("func");
        String jSonStr = pt.toJson16();
        // For example, func "onData", chnId "1" and point "temp" give onData('1','temp',{...point
        // JSON...}), so the page function receives the channel id, the point name and the
        // serialized point.
        String js = func+"('" + chnId +"','" + pt.getName() +"'," + jSonStr + ")";

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
        // The area and viewId from the binding travel as extras; viewId arrives as a string
        // because saveChannel stored it that way.
        intent.putExtra("area", channelConfig.get("area"));
        intent.putExtra("viewId", channelConfig.get("viewId"));
        intent.putExtra("js", js);
        BroadcastHelper.sendPackageBroadcast(intent);

        AppLog.logForClass(RtuChannels.class, "callbackIf..." + js);
        return true;
    }

    /**
     * Matches on name and on chnId, where a null chnId only matches entries saved with a null
     * chnId. Returns null when no bindings exist yet or when name is null.
     */
    private static HashMap<String ,String> findChannel(String chnId,String name) {
        if (channelConfigs == null || name == null) {
            return null;
        }
        for (HashMap<String ,String> map : channelConfigs) {
            if (name.equals(map.get("name")) && ((chnId == null && map.get("chnId") == null)|| (chnId !=null && chnId.equals(map.get("chnId"))))) {
                return map;
            }
        }
        return null;
    }


    private static RtuDevice getDevice(String chnId) {
        if (devicesById == null) {
            return null;
        }
        return devicesById.get(chnId);
    }

    /**
     * Sends a fresh read request for the named point and returns the point serialized at once. The
     * reply arrives later through the device callback, so the returned JSON holds the value from
     * the previous reply, or none.
     */
    public static String getChannelValue(String chnId,String channel) {
        RtuDevice device = getDevice(chnId);
        if (device == null) {
            return null;
        }
        RtuPoint pt = device.refreshPoint(channel);
        if (pt == null) {
            return null;
        }
        return pt.toJson16();
    }

    public static List<RtuPoint> loadChannels(String chnId) {
        if (chnId == null) {
            return null;
        }
        // A channel's points are stored as a JSON array under the setting key "RtuChn" plus the
        // id, e.g. "RtuChn1". A missing setting reads as "" and yields null.
        String jSons = AppSettings.getSettingValue("RtuChn" + chnId,"");
        AppLog.logForClass(RtuChannels.class, "loadChannelConfig...chnId=" + chnId + ",jsonStr=" + jSons);

        if (jSons == null || jSons.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        Type type=new TypeToken<ArrayList<RtuPoint>>(){}.getType();
        // Gson fills RtuPoint's fields by field name, including those inherited from RtuPointBase.
        return (List<RtuPoint>)gson.fromJson(jSons, type);
    }

    /**
     * Binds a point name on a channel to a script function and view; name, func and area must be
     * non-empty. An existing binding with the same chnId and name is removed before the new one is
     * appended, so each pair has at most one binding.
     */
    public static boolean saveChannel(String chnId,String name,String func,String area,int viewId) {
        if (name == null || func == null || area == null || name.isEmpty() || func.isEmpty() || area.isEmpty()) {
            return false;
        }
        if (channelConfigs == null) {
            channelConfigs = new ArrayList<HashMap<String,String>>();
        }
        // The loop body runs only when the list is non-empty; it looks up the same pair each time
        // and stops after the first removal.
        for (HashMap<String ,String> map : channelConfigs) {
            HashMap<String ,String> channelConfig = findChannel(chnId,name);
            if (channelConfig != null) {
                channelConfigs.remove(channelConfig);
                break;
            }
        }
        HashMap<String ,String> map = new HashMap<String,String>();
        map.put("chnId", chnId);
        map.put("name", name);
        map.put("func", func);
        map.put("area", area);
        // For example, viewId 3 is stored as "3".
        map.put("viewId", viewId+"");
        channelConfigs.add(map);
        return true;
    }


    /**
     * Returns true only when a device was registered under chnId.
     */
    public static boolean removeDevice(String chnId) {
        RtuDevice device = getDevice(chnId);
        if (device != null) {
            devicesById.remove(chnId);
            return true;
        }
        return false;
    }

    /**
     * Returns false when no device is registered. Otherwise it returns the device's result, which
     * is false unless the named point uses function code 5 or 6.
     */
    public static boolean writeChannel(String chnId,String channel,short value) {
        RtuDevice device = getDevice(chnId);
        if (device == null) {
            return false;
        }
        return device.writePoint(channel, value);
    }

    /**
     * Removes the binding that matches chnId and name. Nothing happens when no bindings exist, or
     * when name or func is null or empty.
     */
    public static void removeChannel(String chnId,String name,String func,int viewId) {
        if (channelConfigs == null) {
            return;
        }
        if (name == null || func == null || name.isEmpty() || func.isEmpty()) {
            return;
        }

        for (HashMap<String ,String> map : channelConfigs) {
            HashMap<String ,String> channelConfig = findChannel(chnId,name);
            if (channelConfig != null) {
                channelConfigs.remove(channelConfig);
                return;
            }
        }
    }

}
