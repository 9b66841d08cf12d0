/*
 * Device-level control for the guard: it identifies the hardware, sets the clock and alarm time
 * from a "yyyyMMdd.HHmmss" string, and reboots or shuts down. getHardware reads the Hardware line
 * of /proc/cpuinfo once and caches it, and both isSpecialDevice and rebootDevice match against
 * that value. rebootDevice picks exactly one reboot route from hardware, model, device name and
 * DeviceModeChecker, tested in a fixed order, and rebootDelayed schedules that same call on a
 * Handler.
 */
package com.telridex.kiringuarder.guard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.telteren.android.tv.TvCommonManager;
import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.system.PowerManagerHelper;
import device.mode.DeviceModeChecker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DeviceControl {
	
	
	/**
	 * Check if the device need the special processing.
	 * @return <code>true</code> if need otherwise <code>false</code>
	 */
	public static boolean isSpecialDevice(){
		// Matched case-insensitively by matchesHardware, so "MONET" or "monet" also counts.
		String _hws[] = new String[]{ "napoli", "Monet", "Muji", "messi", "Madison", "Mooney", "Mainz"};
		boolean special = matchesHardware(_hws);
		return special;
	}
	
   public static boolean matchesHardware(String[] hws) {
		   if(hws == null) return false;
		   String curhw = getHardware();
		   if(curhw == null) return false;
		   boolean match = false;
		   for (String hw : hws) {
			if(curhw.equalsIgnoreCase(hw)){
				match = true;
				break;
			}
		}
		return match;
    }
    
   /**
    * Only a value found in /proc/cpuinfo is cached; the Build.CPU_ABI fallback is not stored, so a
    * failed or missing read is retried on the next call.
    */
   private static String cachedHardware = null;
   public static String getHardware() {
	   if(cachedHardware != null){
		   return cachedHardware;
	   }
	  BufferedReader br = null;
	  try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Hardware")) {
					// Splits at the first colon followed by whitespace, so a line "Hardware\t:
					// abc" yields "abc".
					cachedHardware = line.split(":\\s+", 2)[1];
					return cachedHardware;
				}
			}
	  } catch (IOException e) {
		  	AppLog.logException(e);
	  } finally {
		  if(br != null){
			  try {
				  br.close();
			  } catch (IOException e) {
				  AppLog.logException(e);
			  }
		  }
	  }
	return Build.CPU_ABI;
   }
	    
    
	
    public static void setClockMillis(String timestr,String notify){
    	// The pattern expects eight date digits, a dot and six time digits, parsed in the default
    	// time zone.
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd.HHmmss");//设置日期格式
    	try {    
			Date _t = df.parse(timestr); 
			long when = _t.getTime();
			// Setting the wall clock needs a system-level permission; a SecurityException is
			// printed and the clock stays unchanged.
			SystemClock.setCurrentTimeMillis(when);
   	    }catch (SecurityException e) {
			e.printStackTrace();
	    } 	catch (ParseException e) {
			e.printStackTrace();
		}
    }
	
    public static void setAlarmTime(String timestr,String notify){
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd.HHmmss");//设置日期格式
    	Date _t = null; 
    	try {
			 _t = df.parse(timestr);
		} catch (SecurityException e) {
			e.printStackTrace();
	    } 	catch (ParseException e) {
			e.printStackTrace();
			// Only a parse failure returns here; past this point _t is non-null, since parse
			// either returns a Date or throws.
			return;
		}
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(_t);
        long when = calendar.getTimeInMillis();
        AlarmManager am = (AlarmManager)MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // The Calendar round trip yields the same millis as _t.getTime(); AlarmManager.setTime
        // then sets the system wall clock to it.
        am.setTime(when);
    }
    
    public static void rebootActivity(Context ctx){
      	Intent intent = new Intent(Intent.ACTION_REBOOT);  
    	// false asks for the reboot without a confirmation dialog.
    	intent.putExtra("android.intent.extra.KEY_CONFIRM", false);  // 是否弹框确认
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	ctx.startActivity(intent);  
    }
    
    public static void sendRebootBroadcast(Context ctx){
    		Intent reboot = new Intent("android.intent.action.REBOOT");
    		reboot.putExtra("android.intent.extra.KEY_CONFIRM", false);  // 是否弹框确认
        	reboot.putExtra("nowait", 1);
    		reboot.putExtra("interval", 1);
    		reboot.putExtra("window", 0);
    		ctx.sendBroadcast(reboot);
    }
    
    public static void sendShutdownBroadcast(Context ctx){
		Intent reboot = new Intent("android.intent.action.ACTION_SHUTDOWN");
		reboot.putExtra("android.intent.extra.KEY_CONFIRM", false);  // 是否弹框确认
    	reboot.putExtra("nowait", 1);
		reboot.putExtra("interval", 1);
		reboot.putExtra("window", 0);
		ctx.sendBroadcast(reboot);
    }
    /**
     * Reboot the device in the way its hardware and model need.
     * @param ctx
     */
    public static void rebootDevice(final Context ctx){
    	    final String d = getDevice();
    	    final String m = getModel();
    	    final String h = getHardware();
    	    // Branch order decides the route: the special hardware list first, then the model and
    	    // device names, then the bigfish hardware, then special mode. Only when none match
    	    // does the broadcast mode choose between the reboot broadcast and PowerManagerHelper.
    	    if(isSpecialDevice()){
    	    	TvCommonManager tvCommonManager=TvCommonManager.getInstance();
    	    	tvCommonManager.rebootSystem("reboot");
    	    	return ;
    	    }else if("dolphin".equals(m) || "sugar-ad203".equals(d)){
            	rebootActivity(ctx);
    	    }else if("wing-mbox203".equalsIgnoreCase(d)){
        		String _cmd = "reboot now";
        		ShellRunner.runCommand(_cmd);
        	}else if("DS83X".equalsIgnoreCase(m) || "DS830".equalsIgnoreCase(m)){
    	    	String _cmd = "reboot now";
    	    	ShellRunner.runCommand(_cmd);
    	    }else if(d.startsWith("LgHi3751")||"XBHAndroid".equalsIgnoreCase(m)){
    	    	Intent reboot = new Intent("android.intent.action.reboot");
    	    	ctx.sendBroadcast(reboot);
    	    }else if("bigfish".equalsIgnoreCase(h)){
    	    	String _cmd = "reboot";
    	    	ShellRunner.runCommand(_cmd);
    	    }else if(DeviceModeChecker.isSpecialMode()){
    	    	String _cmd = "reboot now";
    	    	ShellRunner.runCommand(_cmd);
    	    }else{
    	    	if(DeviceModeChecker.isBroadcastMode()){
    	    		sendRebootBroadcast(ctx);
    	    	}else{
    	    		PowerManagerHelper.reboot(MainService.getAppContext());
    	    	}
    	    }
    }
    
    /**
     * Reboot the device after a delay.
     * @param ctx
     * @param delay in millisecond
     */
    public static void rebootDelayed(final Context ctx,long delay){
    	  (new Handler()).postDelayed(new Runnable(){
	  		   // new Handler() binds to the looper of the thread that called rebootDelayed, so the
	  		   // reboot runs there after delay milliseconds, and that thread must have a Looper.
	  		   public void run(){
	  			 DeviceControl.rebootDevice(ctx);
	  		   }
  		  },delay);
    }
    
    public static String getDevice(){
    	return Build.DEVICE;
    }
    
    public static String getModel(){
    	return Build.MODEL;
    }
    
}
