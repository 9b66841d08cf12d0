/*
 * Gives page JavaScript read and write access to named values on RTU channels through static
 * RtuChannels calls. It also turns change callbacks on or off by sending broadcasts inside the
 * package. Values are read back as strings and written as 16-bit shorts. Each broadcast carries
 * the channel id, the value name, the area and the view id.
 */
package com.telridex.kirinsignage.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.telridex.kirinsignage.rtu.RtuChannels;
import com.telridex.kissdk.helper.BroadcastHelper;

public class RtuBridge {

    private WebAppView view;
    private String area;

    public RtuBridge(WebAppView view) {
        this.view = view;
    }

    public RtuBridge(WebAppView view, String area) {
        this.view = view;
        this.area = area;
    }

    // 获取本页的Area或Frame
    @JavascriptInterface
    public String getMyArea() {
        return area;
    }

    // 读取寄存器的值
    @JavascriptInterface
    public String get(String chnId, String name) {
        // Returns whatever string RtuChannels gives for this channel and name.
        return RtuChannels.getChannelValue(chnId, name);
    }

    // 设置电控的控制参数
    @JavascriptInterface
    public boolean set(String chnId, String name, short val) {
        // val is a Java short, so only values from -32768 to 32767 can be written.
        return RtuChannels.writeChannel(chnId, name, val);
    }

    // 注册回调函数
    @JavascriptInterface
    public boolean registerCallback(String chnId, String name, String func) {
        // The name and the function must both be non-empty; chnId is not checked and may be null
        // in the broadcast.
        if (name == null || name.isEmpty())
            return false;

        if (func == null || func.isEmpty())
            return false;

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_REGISTER_RTU_CALLBACK");
        intent.putExtra("chnId", chnId);
        intent.putExtra("name", name);
        intent.putExtra("func", func);
        intent.putExtra("area", area);
        intent.putExtra("viewId", view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);

        return true;
    }

    // 取消回调函数
    @JavascriptInterface
    public boolean unregisterCallback(String chnId, String name) {

        // Nothing is validated here; the broadcast is sent and true is returned even for a channel
        // and name that were never registered.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_UNREGISTER_RTU_CALLBACK");
        intent.putExtra("chnId", chnId);
        intent.putExtra("name", name);
        intent.putExtra("area", area);
        intent.putExtra("viewId", view.getId());
        BroadcastHelper.sendPackageBroadcast(intent);

        return true;
    }

}
