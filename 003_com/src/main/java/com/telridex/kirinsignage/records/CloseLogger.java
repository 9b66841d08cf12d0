/*
 * Records open-to-close sessions. An open call remembers the moment and the default play data; the
 * next close appends one pipe-separated line to the CloseTo file that setup also names as its
 * prefix. The state is static and shared by all callers, so open and close calls must alternate.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloseLogger extends CrashConfigBase
{
	/**
	 * Content snapshot taken at open; reset to empty values on each open so that a null play data
	 * leaves nothing stale.
	 */
	private static String currentCtid = "";
	private static String currentMd5 = "";
	private static int currentPid = 0;
	
	/**
	 * Zero means no open session, and a close arriving then writes nothing.
	 */
	private static long openTime = 0;
	
	@SuppressLint("SimpleDateFormat")
	public static void logClose(int onoffflag, String wakeupCause)
	{
		if (onoffflag == 1) //开
		{
			currentCtid = "";
			currentMd5 = "";
			currentPid = 0;
			
			ContentInfo data = PlayControl.getDefaultPlayData();
			if (data != null)
			{
				currentCtid = data.getCtid()+"";
				currentMd5 = data.getMd5();
				currentPid = data.getPid();
			}
			
			openTime = System.currentTimeMillis();
			
		} else if (openTime > 0)
		{
			long m = System.currentTimeMillis();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String openStr = f.format(new Date(openTime));
			String closeStr = f.format(new Date(m));
			if (wakeupCause == null || wakeupCause.isEmpty())
			  wakeupCause = "1";
			
			// Duration is in milliseconds: opened at 10:00:00 and closed at 10:00:30 gives 30000.
			String recordstr = openStr+"|"+closeStr+"|"+(m-openTime)+"|"+wakeupCause+"|"+currentCtid+"|"+currentMd5+"|"+currentPid+"\n";
			CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"CloseTo"+fileExt, recordstr);
			// Cleared so that a second close without a new open is ignored.
			openTime = 0;
		}
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"CloseTo";
		// Between 600000 and just under 1200000 ms, that is 10 to 20 minutes.
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 116;
	}
}
