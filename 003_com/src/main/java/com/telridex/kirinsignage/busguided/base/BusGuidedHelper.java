/*
 * Keeps a static list of web-view callback registrations, each a map holding a create function
 * name, a switch function name, an area and a view id, and turns line and station events into
 * JavaScript calls for them. registerCallback must run first: until it does, the list is null and
 * every call or has method returns false. Each call method serializes its argument once per
 * matching entry and appends it as the single argument, so "onCreate" becomes "onCreate({...})".
 * It then broadcasts the script together with the area and viewId, and each area has at most one
 * entry.
 */
package com.telridex.kirinsignage.busguided.base;

import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class BusGuidedHelper {
    /**
     * Created lazily by registerCallback; null means nothing has been registered yet.
     */
    private static ArrayList<HashMap<String,String>> callbackList = null;

    /**
     * Returns true only if at least one entry has a non-empty create function, which means at
     * least one broadcast was sent; entries whose create name is null or empty are skipped.
     */
    public static boolean callCreateFunc(LineInfo lineInfo) {
        boolean res = false;
        if (callbackList != null && lineInfo != null) {
            Iterator it = callbackList.iterator();
            while (it.hasNext()) {
                HashMap<String,String> map = (HashMap<String, String>) it.next();
                String js = map.get("create");
                if (js != null && !js.isEmpty()) {
                    res = true;
                    js = js + "(" + lineInfo.toJson() + ")";
                    // The area and viewId extras let the receiver pick which web view runs the
                    // script; viewId travels as the string stored at registration.
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("area", map.get("area"));
                    intent.putExtra("viewId", map.get("viewId"));
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                    AppLog.logForClass(BusGuidedHelper.class, "callCreateFunc..." + js);
                }
            } //while
        }

        return res;
    }
    /**
     * Same flow as callCreateFunc, but it uses each entry's switch function and the serialized
     * SwitchStation.
     */
    public static boolean callSwitchFunc(SwitchStation station) {
        boolean res = false;
        if (callbackList != null && station != null) {
            Iterator it = callbackList.iterator();
            while (it.hasNext()) {
                HashMap<String,String> map = (HashMap<String, String>) it.next();
                String js = map.get("switch");
                if (js != null && !js.isEmpty()) {
                    res = true;
                    js = js + "(" + station.toJson() + ")";
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("area", map.get("area"));
                    intent.putExtra("viewId", map.get("viewId"));
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                    AppLog.logForClass(BusGuidedHelper.class, "callSwitchFunc..." + js);
                }
            }
        }

        return res;
    }
    /**
     * Sends the serialized SwitchLineObject to each entry's create function, the same key
     * callCreateFunc reads, so only entries with a create function receive it.
     */
    public static boolean callSwitchLineFunc(SwitchLineObject switchLineObject) {
        boolean res = false;
        if (callbackList != null && switchLineObject != null) {
            Iterator it = callbackList.iterator();
            while (it.hasNext()) {
                HashMap<String,String> map = (HashMap<String, String>) it.next();
                String js = map.get("create");
                if (js != null && !js.isEmpty()) {
                    res = true;
                    js = js + "(" + switchLineObject.toJson() + ")";
                    Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
                    intent.putExtra("area", map.get("area"));
                    intent.putExtra("viewId", map.get("viewId"));
                    intent.putExtra("js", js);
                    BroadcastHelper.sendPackageBroadcast(intent);
                    AppLog.logForClass(BusGuidedHelper.class, "callSwitchLineFunc..." + js);
                }
            }
        }
        return res;
    }
    /**
     * Stops at the first entry whose create function is non-empty and sends nothing.
     */
    public static boolean hasCreateFunc() {
        if (callbackList == null)
            return false;
        boolean res = false;
        Iterator it = callbackList.iterator();
        while (it.hasNext()) {
            HashMap<String,String> map = (HashMap<String, String>) it.next();
            String js = map.get("create");
            if (js != null && !js.isEmpty()) {
                res = true;
                break;
            }
        }
        return res;
    }
    public static boolean hasSwitchFunc() {
        if (callbackList == null)
            return false;
        boolean res = false;
        Iterator it = callbackList.iterator();
        while (it.hasNext()) {
            HashMap<String,String> map = (HashMap<String, String>) it.next();
            String js = map.get("switch");
            if (js != null && !js.isEmpty()) {
                res = true;
                break;
            }
        }
        return res;
    }
    /**
     * Always returns true; null function names are stored as given and later skipped by the call
     * and has methods.
     */
    public static boolean registerCallback(String createFun, String switchFun, String webArea, int webViewId) {
        if (callbackList == null)
            callbackList = new ArrayList();
        //检查webArea是否已注册过
        boolean res = false;
        Iterator it = callbackList.iterator();
        while (it.hasNext()) {
            HashMap<String,String> map = (HashMap<String, String>) it.next();
            // Objects.equals lets a null area match an entry registered with a null area. Breaking
            // right after the removal keeps the iterator from advancing over a modified list,
            // which would throw ConcurrentModificationException.
            if (Objects.equals(webArea, map.get("area"))) {
                callbackList.remove(map);
                break;
            }
        }

        HashMap<String,String> map = new HashMap();
        map.put("create", createFun);
        map.put("switch", switchFun);
        map.put("area", webArea);
        map.put("viewId", ""+webViewId);
        callbackList.add(map);
        res = true;
        return res;
    }
    /**
     * Matches by area only; webViewId is not compared, and nothing happens if no entry has that
     * area.
     */
    public static void unregisterCallback(String webArea, int webViewId) {
        if (callbackList == null)
            return;
        Iterator it = callbackList.iterator();
        while (it.hasNext()) {
            HashMap<String,String> map = (HashMap<String, String>) it.next();
            if (Objects.equals(webArea, map.get("area"))) {
                callbackList.remove(map);
                break;
            }
        }
    }
}
