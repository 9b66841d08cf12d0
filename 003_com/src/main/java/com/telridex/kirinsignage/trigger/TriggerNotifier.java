package com.telridex.kirinsignage.trigger;

import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.helper.BroadcastHelper;

/**
 * CP&lt;func&gt; GPIO action: calls the page's JS function func('gpio','value',matched) on every change
 * of the pin.
 */
public class TriggerNotifier {
    public static void notifyTrigger(String gpio, String value, String setVal, String func) {
        if (func == null || func.isEmpty())
            return;
        String js = func + "('" + gpio + "','" + value + "'," + value.equals(setVal) + ")";
        AppLog.logForClass(TriggerNotifier.class, "notifyTrigger..." + js);
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
        intent.putExtra("js", js);
        BroadcastHelper.sendPackageBroadcast(intent);
    }
}
