/*
 * Appends a line with the time, code and manual flag to the Pickup file. Setup names the same
 * prefix, with log code 81 and a 10 to 20 minute interval.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickupLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat")
	public static void logPickup(String code, boolean isManually)
	{
		if (code == null || code.isEmpty())
		  return;
		
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = new Date(m);
		// The flag is written as 1 for a manual pickup and 0 otherwise; a null or empty code has
		// already returned above.
		String recordstr = f.format(date)+"|"+code+"|"+(isManually?"1":"0")+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"Pickup"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"Pickup";
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 81;
	}
}
