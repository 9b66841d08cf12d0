/*
 * Helpers the guard uses to launch, probe and stop other apps by package name, plus small time and
 * parsing utilities. Launching builds an explicit ACTION_MAIN intent with new-task and single-top
 * flags, and shows a toast instead of throwing when the activity is missing. The running,
 * installed and on-top checks scan ActivityManager or PackageManager lists for an exact package
 * match. forceStopApp always asks ActivityManager to kill background processes, then may add a
 * shell or broadcast stop chosen from the device mode and the reported device and model names. The
 * install and force-stop paths take their context from MainService, so they depend on that service
 * having set it.
 */
package com.telridex.kiringuarder.guard;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import device.mode.DeviceModeChecker;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AppManager {
	
	
	/**
	 * Parses an integer, falling back to a default value.
	 * @param str the text to parse
	 * @param defvalue value returned when the text is not a number
	 * @return the parsed value or <code>defvalue</code>
	 */
	public static int parseIntOrDefault(String str,int defvalue){
		// Starts at the default so a NumberFormatException leaves defvalue in place: "42" returns
		// 42, while "12a" or null (parseInt throws NumberFormatException for null too) returns
		// defvalue.
		int i = defvalue;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return i;
	}
	
	
	/**
	 * @return Total seconds since 00:00
	 */
	public static long currentSecondsOfDay() {
		long secs = 0;
		Calendar curcal = Calendar.getInstance();
		curcal.setTime(new Date(System.currentTimeMillis()));
		// Sums hour, minute and second in the default time zone, so 13:05:20 gives 13*3600 + 5*60
		// + 20 = 47120, and midnight gives 0.
		secs = curcal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + curcal.get(Calendar.MINUTE) * 60 + curcal.get(Calendar.SECOND);
		return secs;
	}
	
	public static void sleep(long millis) {
		try {
			// An interrupt ends the wait early and is only printed; the caller carries on either
			// way.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void startActivity(Context cxt, String pkgname, String compname) {
		AppLog.log(AppManager.class, "startActivity...pkgname:" + pkgname + ",compname:" + compname);
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(pkgname, compname));

			// NEW_TASK lets a non-Activity context such as a service start the activity;
			// SINGLE_TOP reuses the target if it is already at the top of its task instead of
			// stacking another instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			cxt.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToast(cxt, e.getMessage());
		}
	}
	
	
	public static void startActivityWithExtra(Context cxt, String pkgname, String compname, String extravalue){
		AppLog.log(AppManager.class, "startActivityEx...pkgname:" + pkgname + ",compname:" + compname);
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(pkgname, compname));

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Same launch as startActivity, but the start is tagged with an origin string the
			// target can read; GuarderReceiver passes "idlertime" here.
			intent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", extravalue);
			cxt.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToast(cxt, e.getMessage());
		}
	}
	
	/**
	 * Check the if the specified App is runing.
	 * @param ctx: the application Context
	 * @param pkgname: the App package name
	 * @return <code>true</code> if the App is runing,else <code>false</code>
	 */
    public static boolean isAppRunning(Context ctx, String pkgname) {
        ActivityManager actvityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (actvityManager == null) return false;
           
        boolean isrunning = false;
        // Integer.MAX_VALUE asks for every task; a match on either the top or the base activity of
        // any task counts as running.
        List<ActivityManager.RunningTaskInfo> taskList = actvityManager.getRunningTasks(Integer.MAX_VALUE);
        if(taskList == null){
        	return true;  //Treated as running when the task list is unavailable.
        }
        
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
        		if(taskInfo.topActivity.getPackageName().equals(pkgname) 
        				|| taskInfo.baseActivity.getPackageName().equals(pkgname)){
        			isrunning = true;
        			break;
        		}
        }
        if(!isrunning){
        	// Only when no task matches are running services scanned, so a package with just a
        	// background service still counts as running.
        	List<ActivityManager.RunningServiceInfo> runningServices = actvityManager.getRunningServices(Integer.MAX_VALUE);
        	if(runningServices == null){
        		// A null service list means not running, unlike the null task list above.
        		return isrunning;
        	}
        	Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator();
        	while (iterator.hasNext()) {
        		ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
				if(pkgname.equals(serviceInfo.service.getPackageName())){
					isrunning = true;
					break;
				}
			}
        }
        return isrunning;
    }
    
    public static boolean isAppInstalled(String pkgname){
    	if(MainService.getAppContext() == null) return false;

    	
    	PackageManager pm = MainService.getAppContext().getPackageManager();
    	if(pm == null) return false;
    	
    	// Flags 0 returns plain ApplicationInfo for each installed package; the scan stops at the
    	// first exact name match, and an empty list gives false.
    	List<ApplicationInfo> packages = pm.getInstalledApplications(0);
    	boolean installed = false;
		for (ApplicationInfo packageInfo : packages) {
			   if(packageInfo.packageName.equals(pkgname)){
				   installed = true;
				   break;
			   }
		}
	    return installed;	
    }
	
    
	public static void forceStopApp(String pkgname){
		    ActivityManager am = (ActivityManager)MainService.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);  
		    // This runs on every device before the mode and device checks below, which only add
		    // further stop routes.
		    am.killBackgroundProcesses(pkgname);           //Needs permission [android.permission.KILL_BACKGROUND_PROCESSES]
			
			String m = DeviceControl.getModel();
			String d = DeviceControl.getDevice();
			
			String _cmd = "am force-stop " + pkgname;
			// In special mode the "am force-stop" shell command goes through ShellRunner;
			// otherwise only the two listed device and model families get a kill-app broadcast,
			// and any other device relies on killBackgroundProcesses alone.
			if(DeviceModeChecker.isSpecialMode()){
				ShellRunner.runCommand(_cmd);
			}else{
			    if(d.startsWith("LgHi3751")||"XBHAndroid".equalsIgnoreCase(m)){
					Intent killappini = new Intent("com.android.lango.killapp");
					killappini.putExtra("packagename", pkgname);
					IntentBroadcaster.sendIncludingBackground(killappini);
			    }
			}
	}
	
	public static boolean isAppOnTop(Context context, String pkgname){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);    
		// get running task
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(100);
		boolean ontop = false;
		int cc = 0;
		for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfo){
    			cc++;
    			if(taskInfo.topActivity.getPackageName().equals(pkgname) && taskInfo.baseActivity.getPackageName().equals(pkgname)){
    				// Only the first listed task can set ontop, and only when both its top and
    				// base activity belong to pkgname; a match in any later task leaves the result
    				// false, as does an empty list.
    				if(cc == 1){
    					ontop = true;
    					break;
    				}
    			}
		}
		return ontop;
	}
	
	

}
