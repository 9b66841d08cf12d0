/*
 * Appends one line to the ContentPlay file for each finished main-area content play, holding a
 * timestamp, the content's descriptive fields and the play length in seconds. Setup uses the same
 * path as its prefix.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContentPlayLogger extends CrashConfigBase
{
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	public static void logContentPlay(ContentInfo data)
	{
		// Null data, a negative ctid, a non-main area and the titles StopUrgently and
		// NotAnyContent all write nothing.
		if (data == null)
			return;
		
		if (data.getCtid() < 0)
		  return;
		
		if (!data.isMainArea())
		  return;
		if ("StopUrgently".equals(data.getTitle()) || "NotAnyContent".equals(data.getTitle()))
		  return;
		
		long m = System.currentTimeMillis();
		long playlong = data.getRealPlong(); 
		if (data.getPstamp() > 0)  //依据pstamp计算
		{
			long stamp = SystemClock.uptimeMillis();
			// The uptime difference is turned from milliseconds into seconds: a pstamp of 5000
			// with an uptime of 125000 gives 120.
			playlong = (stamp - data.getPstamp()) / 1000;
		}
		if (playlong <= 1  || playlong> 10000000) //skip implausible durations
		  return;
		
		Date date = new Date(m);
		String recordstr = format.format(date)+"|"+data.getTitle()+"|"+data.getTemp()+"|"+data.getArea()+"|"+
		     data.getIndex()+"|"+playlong+"|"+data.getCoid()+"|"+data.getType()+"|"+data.getPtype()+"|"+data.getCtid()+"|"+
		     data.getMd5()+"|"+data.getPid()+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"ContentPlay"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"ContentPlay";
		// Random interval of one to two hours, from 3600000 up to just under 7200000 ms.
		intervalMs = (int)(1000*60*60 + Math.random()*1000*60*60);
		logCode = 100;
	}
}
