/*
 * Turns device-level requests into broadcast intents that are handled elsewhere and sent through
 * BroadcastHelper: standby, reboot, shutdown, APK install, screenshots, power timers, sleep time
 * and firmware upgrades. It also reads the "ro.support.cdopenapi" system property and compares it
 * as a string to decide which API level the device reports. Each method builds its own intent, so
 * the calls share no state and need no order.
 */
package com.telridex.kissdk.helper;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.telridex.kirinsignage.hwapi.RockchipGpio;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import melvirex.Core.sysprop.SystemProps;

public class OsdkCommands {

	/**
	 * Shows a notice, broadcasts the standby action, then sends a package action to pause
	 * playback.
	 */
	public static void enterFakeStandby() {
		ToastUtils.showToastMessage("System will be fake standby.");
		BroadcastHelper.sendBroadcastAction("android.intent.action.setFalseStandby");
		BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY");
	}
	
	public static void fakeWakeup() {
		BroadcastHelper.sendBroadcastAction("android.intent.action.setFalseWakeup");
	}
	
	public static String getCdOpenApiVersion() 
	{
		return SystemProps.getSystemProperty(AppSettings.getContext(), "ro.support.cdopenapi");
	}

	public static void installApk(String apkpath) {
		AppLog.logForClass(OsdkCommands.class, "installApk...apkpath=" + apkpath);
		Intent instapk = new Intent("android.intent.action.OSDK.INSTALLAPK");
		instapk.putExtra("path", apkpath);
		BroadcastHelper.sendIncludingBackground(instapk);
	}

	public static boolean isCdOpenApiSupported() {
		return isCdOpenApiLevel1();
	}

	/**
	 * This is a string comparison, not a numeric one. A value of "2" passes levels 1 and 2 and
	 * fails level 3, and a missing property (null) fails every level.
	 */
	public static boolean isCdOpenApiLevel1() {
		String cdv = getCdOpenApiVersion();
		return cdv!=null&&cdv.compareTo("1") >= 0;
	}

	public static boolean isCdOpenApiLevel2() {
		String cdv = getCdOpenApiVersion();
		return cdv!=null&&cdv.compareTo("2") >= 0;
	}

	public static boolean isCdOpenApiLevel3() {
		String cdv = getCdOpenApiVersion();
		return cdv!=null&&cdv.compareTo("3") >= 0;
	}
	
	public static void rebootDevice() 
	{
		BroadcastHelper.sendBroadcastAction("android.intent.action.OSDK.RB");
	}
	
	public static void takeScreenshot(String outpath){
		Intent intent = new Intent("android.intent.action.OSDK.SCREENSHOT");
		intent.putExtra("path", outpath);
		BroadcastHelper.sendIncludingBackground(intent);
	}

	@SuppressLint("SimpleDateFormat")
	public static void setPowerOnOffTimer(String onTime, String offTime, boolean enabled){
		AppLog.logForClass(OsdkCommands.class, "setTBD.ontime="+ onTime+",offtime="+offTime+",enabled="+enabled);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {			
			Calendar c1 = Calendar.getInstance();
			// The off time is parsed first.
			c1.setTime(dateFormat.parse(offTime));
			// Each array holds year, month, day, hour and minute, and seconds are dropped. With
			// enabled false all five are zero; for a time of 22:30, index 3 is 22 and index 4 is
			// 30.
			int [] timeoff=new int [5];//{Y,M,D,H,M}
			timeoff[0] = enabled?c1.get(Calendar.YEAR):0;
			timeoff[1] = enabled?c1.get(Calendar.MONTH)+1:0;//Calendar.JANUARY is 0;
			timeoff[2] = enabled?c1.get(Calendar.DAY_OF_MONTH):0;
			timeoff[3] = enabled?c1.get(Calendar.HOUR_OF_DAY):0;
			timeoff[4] = enabled?c1.get(Calendar.MINUTE):0;

			Calendar c2 = Calendar.getInstance();
			c2.setTime(dateFormat.parse(onTime));
			int [] timeon =new int[5];
			timeon[0] = enabled?c2.get(Calendar.YEAR):0;
			timeon[1] = enabled?c2.get(Calendar.MONTH)+1:0;//Calendar.JANUARY is 0;
			timeon[2] = enabled?c2.get(Calendar.DAY_OF_MONTH):0;
			timeon[3] = enabled?c2.get(Calendar.HOUR_OF_DAY):0;
			timeon[4] = enabled?c2.get(Calendar.MINUTE):0;

			Intent intent = new Intent("android.intent.action.setpoweronoff");
			intent.putExtra("timeon", timeon);
			intent.putExtra("timeoff", timeoff);
			intent.putExtra("enable", enabled);
			BroadcastHelper.sendIncludingBackground(intent);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

    public static void setSleepTime(String time){
    	Intent intent = new Intent("android.intent.action.OSDK.ST");
		intent.putExtra("time", time);
		BroadcastHelper.sendIncludingBackground(intent);
    }

	public static void shutdownDevice() {
		BroadcastHelper.sendBroadcastAction("android.intent.action.OSDK.SD");
	}

	public static void upgradeFirmware(String zipfile) {
			AppLog.logForClass(OsdkCommands.class, "upgrade...zipfile=" + zipfile);
			Intent ifmw;
			// On this board type the intent carries a "path" extra rewritten from the
			// shared-storage form, so "/storage/emulated/0/fw.zip" becomes "/data/media/0/fw.zip".
			// The "zipfile" extra below is set on both branches with the unchanged path.
			if(RockchipGpio.isCtfDevice()) {
				ifmw = new Intent("com.android.56iq.otaupgrade");
				ifmw.putExtra("path", zipfile.replace("/storage/emulated/0/", "/data/media/0/"));
			}else{
				ifmw = new Intent("android.intent.action.OSDK.FIRMWARE_UPDATE");
			}
			ifmw.putExtra("zipfile", zipfile);
			BroadcastHelper.sendIncludingBackground(ifmw);
	}
}
