package com.telridex.kissdk.record;

import android.annotation.SuppressLint;

import com.telridex.kissdk.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records app events in the records folder: package installs/removals ("I"/"U") and how long an app ran
 * in the foreground ("R").
 */
public class StartupWorkerA
{
	@SuppressLint("SimpleDateFormat")
	private static String now(long ms)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	// time|package|type
	public static void recordPackageEvent(String pkg, String type)
	{
		String recordstr = now(System.currentTimeMillis()) + "|" + pkg + "|" + type + "\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "AppEvent" + CrashConfigBase.fileExt, recordstr);
	}

	// start|end|duration ms|package|type
	public static void recordAppRun(String pkg, String type, long startTime)
	{
		long m = System.currentTimeMillis();
		String recordstr = now(startTime) + "|" + now(m) + "|" + (m - startTime) + "|" + pkg + "|" + type + "\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir() + "AppEvent" + CrashConfigBase.fileExt, recordstr);
	}
}
