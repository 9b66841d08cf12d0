/*
 * Appends a sensor event line to the Ganying file: the time, the on state as 1 or 0, the sensor
 * type, model, name and light value. Setup uses the same prefix, log code 114 and a random
 * interval of 30 to 60 minutes.
 */
package com.telridex.kirinsignage.records;

import android.annotation.SuppressLint;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.record.CrashConfigBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SensorLogger extends CrashConfigBase
{
	@SuppressLint("SimpleDateFormat")
	public static void logSensor(boolean isOn, int sensorType, String model, String name, int lightValue)
	{
		long m = System.currentTimeMillis();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = new Date(m);
		String recordstr = f.format(date)+"|"+
			                (isOn?"1":"0")+"|"+sensorType+"|"+model+"|"+name+"|"+lightValue+"\n";
		CrashConfigBase.appendLine(AppSettings.getRecordsDir()+"Ganying"+fileExt, recordstr);
	}

	@Override
	protected void setup()
	{
		filePrefix = AppSettings.getRecordsDir()+"Ganying";
		intervalMs = (int)(1000*60*30 + Math.random()*1000*60*30);
		logCode = 114;
	}
}
