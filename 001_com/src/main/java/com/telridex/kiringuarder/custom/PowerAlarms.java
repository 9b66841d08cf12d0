/*
 * Sends broadcasts asking whichever receiver listens for these actions to schedule power-on or
 * power-off from day and time strings, or to cancel power-off.
 */
package com.telridex.kiringuarder.custom;

import android.content.Context;
import android.content.Intent;

public class PowerAlarms {
	
	/**
	 * week and time go out unchanged under the extras "poweronday" and "powerontime"; no format is
	 * checked here.
	 */
	public static void setPowerOnTime(Context ctx, String week, String time){
		Intent intent = new Intent("zysd.alarm.poweron.time");
		intent.putExtra("poweronday",week);
		intent.putExtra("powerontime",time);
		ctx.sendBroadcast(intent);
	}
	
	public static void setPowerOffTime(Context ctx, String week, String time){
		Intent intent = new Intent("zysd.alarm.poweroff.time");
		intent.putExtra("poweroffday",week);
		intent.putExtra("powerofftime",time);
		ctx.sendBroadcast(intent);
	}
	
	public static void cancelPowerOff(Context ctx){
		Intent intent = new Intent("zysd.alarm.poweroff.cancel");
		ctx.sendBroadcast(intent);
	}
}
