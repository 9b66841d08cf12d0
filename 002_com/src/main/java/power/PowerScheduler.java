/*
 * Schedules device power-on and power-off by broadcasting comma-separated strings on a boot-time
 * action and a shutdown-time action. Each setter drops the request if any argument is -1.
 * Otherwise it builds "1,0,0,hour,minute" and appends the three day values only when
 * getUarmVersion returns "2". The cancel methods send zero-filled strings instead.
 */
package power;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.platform.SystemPropertyReader;

public class PowerScheduler {
	/**
	 * Reads the property through the context MainService.getAppContext returns. The callers
	 * compare the result with "2" only, so any other value, including null, keeps the five-field
	 * formats.
	 */
	public static String getUarmVersion() {
		Context context = MainService.getAppContext();
		String uarmVersion = SystemPropertyReader.getSystemProperty(context, "persist.sys.uarmver");
		Log.e("OKOK","getUarmVersion...uarmver="+uarmVersion);
		return uarmVersion;
	}

	public static void cancelPowerOn(Context context) {
		// Version "2" takes eight fields, matching the longer string setPowerOn builds.
		String boottime = "0,0,0,0,0";
		String uarmVersion = getUarmVersion();
		if ("2".equals(uarmVersion)) {
			boottime = "0,0,0,0,0,0,0,0";
		}
		Intent boottimeIntent = new Intent("com.example.jt.boottime");
		boottimeIntent.putExtra("message", boottime);
		context.sendBroadcast(boottimeIntent);
		Log.e("OKOK","cancelPowerOn");
	}

	// With uarm version "2" the three day values are appended after hour and minute
	public static void setPowerOn(Context context, int day1,int day2,int day3, int hour, int minute) {
		// A -1 in any of the five arguments means nothing is broadcast.
		if (hour == -1 || minute == -1||day1==-1||day2==-1||day3==-1) {
			return;
		}
		String boottime = "1,0,0," + hour + "," + minute;
		String uarmVersion = getUarmVersion();
		if ("2".equals(uarmVersion)) {
			// For hour 7, minute 30 and days 1, 0, 1, this gives "1,0,0,7,30,1,0,1".
			boottime = "1,0,0," + hour + "," + minute+","+day1+","+day2+","+day3;
		}
		Intent boottimeIntent = new Intent("com.example.jt.boottime");
		boottimeIntent.putExtra("message", boottime);
		context.sendBroadcast(boottimeIntent);
		Log.e("OKOK","setPowerOn...boottime:"+boottime);
	}



	public static void cancelPowerOff(Context context) {
		Intent shutdowntimeIntent = new Intent("com.example.jt.shutdowntime");
		String shutdowntime = "0,0,0,0,0";
		// Builds whose Build.TIME is after the cutoff receive "cancel". This method does not read
		// the uarm version.
		if (Build.TIME > 1422841940000L) {
			shutdowntime = "cancel";
		}
		Log.e("OKOK","android.os.Build.TIME="+Build.TIME);
		shutdowntimeIntent.putExtra("message", shutdowntime);

		context.sendBroadcast(shutdowntimeIntent);
		Log.e("OKOK","cancelPowerOff");
	}

	// With uarm version "2" the three day values are appended after hour and minute
	public static void setPowerOff(Context context,int day1,int day2,int day3, int hour, int minute) {
		if(hour==-1||minute==-1||day1==-1||day2==-1||day3==-1){
			return;
		}
		// Same layout as setPowerOn, but sent on the shutdown action.
		String shutdownTime = "1,0,0," + hour + "," + minute;
		String uarmVersion = getUarmVersion();
		if("2".equals(uarmVersion)){
			shutdownTime = "1,0,0," + hour + "," + minute+","+day1+","+day2+","+day3;
		}
		Intent shutdowntimeIntent = new Intent("com.example.jt.shutdowntime");

		shutdowntimeIntent.putExtra("message", shutdownTime);

		context.sendBroadcast(shutdowntimeIntent);
		Log.e("OKOK","setPowerOff...shutdownTime:"+shutdownTime);
	}
}
