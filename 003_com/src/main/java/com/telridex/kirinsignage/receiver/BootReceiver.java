/*
 * Starts the app after boot-type or package-replaced broadcasts. onReceive logs every action it
 * gets, keeps only five action strings, and then, unless RuntimeState.clientRunning is set, picks
 * one of two launch paths. startMyActivity opens StartActivity, while startMyService only starts
 * MainService. Both paths put the same "BOOT" origin extra on their intent. The settings and
 * metadata that decide the path are read again on each broadcast, so nothing carries over from one
 * broadcast to the next.
 */
package com.telridex.kirinsignage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.MainService;
import com.telridex.kirinsignage.StartActivity;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SysControlUtils;

public class BootReceiver extends BroadcastReceiver {

    private void startMyActivity(Context context)
    {
        //启动主程序
        Intent s = new Intent(context, StartActivity.class);
        // A receiver is not an Activity context, so Android requires FLAG_ACTIVITY_NEW_TASK before
        // it can start an activity.
        s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If StartActivity is already at the top of its task, it receives the intent instead of
        // getting a second instance.
        s.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra tells the started component that this receiver launched it; the service path
        // sets the same key and value.
        s.putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
        context.startActivity(s);
    }

    private void startMyService(Context context)
    {
        //启动主程序
        Intent serviceIntent = new Intent(context, MainService.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        serviceIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
        context.startService(serviceIntent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        AppLog.logForClass(this.getClass(), "onReceive, Action:" + action);
        // Any other action is only logged, on the line above, and nothing is started.
        if (context != null) {
            // The five accepted actions take the same start path; the test is an exact,
            // case-sensitive string match on each one.
            if("android.intent.action.BOOT_COMPLETED".equals(action)||
                    "android.intent.action.MY_BOOT_COMPLETED".equals(action)||
                    "android.intent.action.RM_BOOT_COMPLETED".equals(action)||
                    "android.intent.action.BOOT_P0".equals(action)||
                    "android.intent.action.PACKAGE_REPLACED".equals(action))
            {
                AppLog.logForClass(BootReceiver.class, "BootReceiver...onReceive...act="+action);
                // While clientRunning is set, the broadcast is only logged and nothing is started.
                if(!RuntimeState.clientRunning)
                {
                    // The activity starts when auto-run is on, the device is not restricted and
                    // the Melvirex_OEM meta-data is not IntellyVA, or whenever isRk356() is true.
                    // Otherwise only the service starts.
                    if((AppSettings.isAutoCheckAndRun()&&!AppSettings.isDefNoneUI()&&!"IntellyVA".equals(AppSettings.getMetaData(context, "Melvirex_OEM", "")))||SysControlUtils.isRk356())
                        startMyActivity(context);
                    else
                        startMyService(context);

                }
            }
        }
    }
}
