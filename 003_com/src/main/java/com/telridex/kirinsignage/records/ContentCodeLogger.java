/*
 * Configures the ContentCod record file: its prefix, a random interval of 10 to 20 minutes, and
 * log code 112.
 */
package com.telridex.kirinsignage.records;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

public class ContentCodeLogger extends CrashConfigBase
{
	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"ContentCod";
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 112;
	}
}
