/*
 * Appends one line per played notice to the NoticePlay file, holding the time, notice title, id,
 * type and the play length passed in. Setup uses the same path as its prefix, with log code 120
 * and a 10 to 20 minute interval.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kirinsignage.notice.Notice;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticePlayLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat")
	public static void logNoticePlay(Notice notice, int plong)
	{
		// Null or invalid notices are dropped without a record.
		if (notice == null || (!notice.isValid()))
			return;
		
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+notice.getTitle()+"|"+notice.getId()+"|"+notice.getType()+"|"+plong+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"NoticePlay"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"NoticePlay";
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 120;
	}
}
