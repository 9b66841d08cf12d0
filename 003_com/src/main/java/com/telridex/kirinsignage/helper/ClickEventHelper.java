/*
 * Turns a widget click into a package broadcast carrying the content id, event and area, unless
 * DekManager reports a restricted state, in which case a hint is shown and nothing is sent.
 */
package com.telridex.kirinsignage.helper;

import android.content.Intent;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.ToastUtils;

public class ClickEventHelper {

    // 处理点击事件
    public static boolean dispatchClick(String ctid, String event, String area) {
        // The event none means no action, so nothing is broadcast and false is returned.
        if("none".equals(event)){
            return false;
        }
        if (DekManager.isNotRestricted()) {
            AppLog.logForClass(ClickEventHelper.class, "ClickEventHelper...onClick...ctid=" + ctid + ",event=" + event);
            Intent intent = new Intent("com.telridex.kirinsignage.ACT_WIDGET_ONCLICK");
            intent.putExtra("ctid", ctid);
            intent.putExtra("event", event);
            intent.putExtra("area", area);
            BroadcastHelper.sendPackageBroadcast(intent);
            return true;
        } else {
            // The hint needs the app context; without one the click is refused silently.
            if(AppSettings.getContext()!=null){
                ToastUtils.showToastMessage(AppSettings.getContext().getString(R.string.belimitedbydektype));
            }
            return false;
        }
    }


}
