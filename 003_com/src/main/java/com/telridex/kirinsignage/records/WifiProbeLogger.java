/*
 * Writes a WifiProbe line with a device's mac and name between its start and finish times, both
 * formatted as date-time strings. Its setup override throws AbstractMethodError instead of setting
 * a prefix, interval or code.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WifiProbeLogger extends CrashConfigBase
{
	 @Override
	 protected void setup()
	 {
	        throw new AbstractMethodError();
	 }
	 
	 @SuppressLint("SimpleDateFormat")
	 public static void logWifiProbe(String mac, String name, long startStamp, long finishStamp)
	 {
		    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String recordstr = f.format(new Date(startStamp))+"|"+mac+"|"+name+"|"+f.format(new Date(finishStamp))+"\n";
		    CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"WifiProbe"+fileExt, recordstr);
	 }
}
