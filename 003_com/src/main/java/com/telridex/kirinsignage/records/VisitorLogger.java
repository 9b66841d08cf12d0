/*
 * Records visitors in the Visitor file in two line shapes. The short shape holds the code and the
 * current default content; the detailed one adds user type, gender, age and nation plus the
 * content pid. Both read PlayControl's default play data at call time and append to the file that
 * setup names as its prefix.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.helper.PlayControl;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VisitorLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat") 
	public static void logVisitor(String code)
	{
		ContentInfo data = PlayControl.getDefaultPlayData();
		
		// With no default play data, ctid and md5 are written as empty fields.
		String ctid = "";
		String md5 = "";
		if (data != null)
		{
			ctid = data.getCtid()+"";
			md5 = data.getMd5();
		}
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+code+"|"+ctid+"|"+md5+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"Visitor"+fileExt, recordstr);
	}

	
	@SuppressLint("SimpleDateFormat") 
	public static void logVisitorDetail(String code,  int uType, int gender, int age, int nation)
	{
		ContentInfo data = PlayControl.getDefaultPlayData();
		
		String ctid = "";
		String md5 = "";
		int pid = 0;
		if (data != null)
		{
			ctid = data.getCtid()+"";
			md5 = data.getMd5();
			pid = data.getPid();
		}
		
		// Here a null code becomes an empty field, while logVisitor concatenates its code as
		// given.
		if (code == null)
		  code = "";
		
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+code+"|"+uType+"|"+gender+"|"+age+"|"+nation+"|"+ctid+"|"+md5+"|"+pid+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"Visitor"+fileExt, recordstr);
	}
	
	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"Visitor";
		intervalMs = (int)(1000*60*10 + Math.random()*1000*60*10);
		logCode = 113;
	}
}
