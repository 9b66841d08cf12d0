/*
 * Sends broadcasts with fixed action strings to cancel a scheduled power-off, or to set power-on
 * and power-off day and time. The strings are passed through unchecked, and nothing waits for or
 * confirms a receiver.
 */
package com.telridex.kiringuarder.custom;

import android.content.Context;
import android.content.Intent;

public class AlarmBroadcaster {

    /**
     * 定时开关机广播：取消定时关机
     */
    public static void cancelPowerOff(Context context) {
        Intent intent = new Intent("zysd.alarm.poweroff.cancel");
        context.sendBroadcast(intent);
    }

    /**
     * 定时开关机广播：开机
     */
    public static void sendPowerOnTime(Context context, String day, String time) {
        Intent intent = new Intent("zysd.alarm.poweron.time");
        // The extra keys differ per action ("poweron…" here, "poweroff…" below), so a receiver
        // must read the keys that match its action.
        intent.putExtra("poweronday", day);
        intent.putExtra("powerontime", time);
        context.sendBroadcast(intent);
    }

    /**
     * 定时开关机广播：关机
     */
    public static void sendPowerOffTime(Context context, String day, String time) {
        Intent intent = new Intent("zysd.alarm.poweroff.time");
        intent.putExtra("poweroffday", day);
        intent.putExtra("powerofftime", time);
        context.sendBroadcast(intent);
    }
}
