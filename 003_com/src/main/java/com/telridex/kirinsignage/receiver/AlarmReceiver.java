/*
 * Receives broadcasts and only logs the action of each one through AppLog, tagged with this
 * receiver's class.
 */
package com.telridex.kirinsignage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kissdk.AppLog;

public final class AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.logForClass(AlarmReceiver.class, "AlarmReceiver.onReceive, Action:"+action);
    }
}
