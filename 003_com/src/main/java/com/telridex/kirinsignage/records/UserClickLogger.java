/*
 * Records user interface clicks in the UserClick file as time, activity, control and free-form
 * data. Setup shares that prefix, with log code 41 and a 10 to 20 minute interval.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserClickLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat")
	public static void logUserClick(String activityName, String controlName, String data)
	{
		// Both the activity and control names must be non-empty. Data is not checked, and string
		// concatenation writes a null data as the text null.
		if (activityName== null || activityName.isEmpty() || controlName == null || controlName.isEmpty())
		  return;
		
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+activityName+"|"+controlName+"|"+data+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"UserClick"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"UserClick";
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 41;
	}
}
