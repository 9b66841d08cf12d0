/*
 * Lets page JavaScript configure, read and control IoT devices through static IotManager calls,
 * and turn device alert callbacks on or off. Reads and alert registrations are tagged with this
 * bridge's area and the hosting view's id. Alert registration does not call IotManager; it sends a
 * broadcast inside the package.
 */
package com.telridex.kirinsignage.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.telridex.kirinsignage.iot.IotManager;
import com.telridex.kissdk.helper.BroadcastHelper;

public class IotBridge {

    private WebAppView view;
    private String area;

    public IotBridge(WebAppView view) {
        this.view = view;
    }

    public IotBridge(WebAppView view, String area) {
        this.view = view;
        this.area = area;
    }


    // 获取本页的Area或Frame
    @JavascriptInterface
    public String getMyArea() {
        return area;
    }

    // 配置IOT设备
    @JavascriptInterface
    public boolean conf(String deviceId, String messageJson) {
        return IotManager.confDevice(deviceId, messageJson);
    }

    // 读取IOT设备状态参数
    @JavascriptInterface
    public boolean readConf(String deviceId, String filter) {
        // Returns only IotManager's boolean; the area and view id are passed along with the
        // filter.
        return IotManager.readConf(deviceId, filter, area, view.getId());
    }

    // 获取所有状态参数
    @JavascriptInterface
    public String getStates() {
        return IotManager.getAllStates();
    }

    // 注册告警回调函数
    @JavascriptInterface
    public boolean registerAlertCallback(String func) {
        // A null or empty function name is rejected with false, and no broadcast is sent.
        if (func == null || func.isEmpty())
            return false;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_REGISTER_IOTALERT_CALLBACK");
        intent.putExtra("func", func);
        intent.putExtra("area", area);
        intent.putExtra("viewId", view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);

        return true;
    }

    // 取消告警回调函数
    @JavascriptInterface
    public boolean unregisterAlertCallback() {

        // Unregistration names no function, only the area and view id, and it returns true without
        // checking that a callback was ever registered.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_IOTALERT_CALLBACK");
        intent.putExtra("area", area);
        intent.putExtra("viewId", view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);

        return true;
    }


    // 设置IOT设备控制参数
    @JavascriptInterface
    public boolean set(String deviceId, String messageJson) {
        return IotManager.ctrlDevice(deviceId, messageJson);
    }

}
