/*
 * Writes one line per card read to the ReadCard file and echoes it to the app log, tying the card
 * and serial numbers to the content info passed in. Setup names the same prefix, with log code 66.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadCardLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat")
	public static void logReadCard(String cardNo, String serialNo, ContentInfo contentInfo)
	{
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Defaults used when no content is given: an empty title and md5, ctid -1 and pid 0.
		String title = "";
		int ctid = -1;
		String md5 = "";
		int pid = 0;
		if (contentInfo != null)
		{
		   title = contentInfo.getTitle();
		   ctid = contentInfo.getCtid();
		   md5 = contentInfo.getMd5();
		   pid = contentInfo.getPid();
		}
		
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+cardNo+"|"+serialNo+"|"+title+"|"+ctid+"|"+md5+"|"+pid+"\n";
		AppLog.logForClass(ReadCardLogger.class, "saveRecord...recordstr="+recordstr);
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"ReadCard"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"ReadCard";
		// Random interval of 4 to 8 minutes, from 240000 up to just under 480000 ms.
		intervalMs = (int)(1000*60*4 + Math.random()*1000*60*4);
		logCode = 66;
	}
}
