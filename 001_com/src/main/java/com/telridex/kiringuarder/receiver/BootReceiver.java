/*
 * Starts the main service when the device finishes booting. It reacts to the standard
 * boot-completed action and one other boot action string. Nothing is started if MainService's
 * running flag is already set, or for any other action.
 */
package com.telridex.kiringuarder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;

/**
 * BootReceiver 在开机完成接收广播，然后启动Main服务
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    //当有广播发出时，此方法会被调用
    public void onReceive(Context context, Intent intent) {
        //intent就是广播中存在的Intent
        String action = intent.getAction();
        // The action is logged before the null-context check, so ignored broadcasts still appear
        // in the log.
        AppLog.log( getClass(), "onReceive, Action:" + action);

        if (context == null) {
            return;
        }

        //开机完成
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) == true
                || "android.intent.action.RM_BOOT_COMPLETED".equals(action) == true) {
            AppLog.log(BootReceiver.class, "ACTION_BOOT_COMPLETED...");

            //动态启用服务
            if(MainService.running == false) {
                Intent mainIntent = new Intent(context, MainService.class);
                mainIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
                // From Android 8.0 a background app cannot use startService here, so the service
                // is started as a foreground service. That service must then call startForeground
                // shortly after it starts.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(mainIntent);
                } else {
                    context.startService(mainIntent);
                }
            }

        }

    }

}
