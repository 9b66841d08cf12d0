/*
 * Watchdog receiver driven by repeating ELAPSED_REALTIME alarms that send explicit broadcasts back
 * to this class. The self-check alarm fires every 10 seconds and starts MainService when its
 * running flag is false. The player-check alarm fires at the configured interval and relaunches
 * the player when it is installed but not the top task. A restart action stops and relaunches the
 * player on demand, at most once per 10 seconds. The player check and the forced restart are both
 * skipped while the screen is off.
 */
package com.telridex.kiringuarder.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.guard.AppManager;

public class GuarderReceiver extends BroadcastReceiver{
	private static final String PLAYER_PACKAGENAME = "com.telridex.kirinsignage"; 
	private static final String PLAYER_STARTACTIVITY = "com.telridex.kirinsignage.StartActivity"; 
	public static final String ACT_CHECK_SELF = "com.telridex.kiringuarder.ACT_CHECK_SELF";
	public static final String ACT_CHECK_PLAYER = "com.telridex.kiringuarder.ACT_CHECK_PLAYER";
	public static final String ACT_RESTART_PLAYER = "com.telridex.kiringuarder.ACT_RESTART_PLAYER";
	
	/**
	 * Wall-clock millis of the last forced restart. It is static so it outlives each receiver
	 * instance and survives for the life of the process.
	 */
	private  static long lastForceRestartPlayer = 0;
	
	public  static void cancelListenPlayer() {
		if(MainService.getAppContext() == null) return;
		
		Intent intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);  
		intent.setAction(ACT_CHECK_PLAYER);
		// The same action, component and request code 0 as in listenPlayer produce an equal
		// PendingIntent, which is what lets cancel find that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent, 0);        
		AlarmManager am = (AlarmManager)MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(pi);
		}
	}
	
	private void  forcePlayerRestart() {
		if(MainService.getAppContext() == null) return;
		
		// Throttle: a request within 10000 ms of the last forced restart is dropped, so a second
		// request 4 s later does nothing.
		if(System.currentTimeMillis() < lastForceRestartPlayer + 10000l) return;
		
		PowerManager pm = (PowerManager)MainService.getAppContext().getSystemService(Context.POWER_SERVICE);
		if(!pm.isScreenOn()){
			AppLog.log(GuarderReceiver.class,"MainReceiver.onReceive...screen is OFF, dont restart Player.");
			return;
		}
		// Stamped only after the screen check, so a request refused because the screen is off does
		// not open a throttle window.
		lastForceRestartPlayer = System.currentTimeMillis();
		
		MainService.notifyAppStateBroadcast("Force restart " + PLAYER_PACKAGENAME + " because FORCE.");
		AppManager.forceStopApp(PLAYER_PACKAGENAME);
		AppManager.sleep(100);	
		AppManager.startActivity(MainService.getAppContext() ,PLAYER_PACKAGENAME, PLAYER_STARTACTIVITY);
		
	}
	
	public  static void listenPlayer() {
		if(MainService.getAppContext() == null) return;
		
		Intent intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);  
		intent.setAction(ACT_CHECK_PLAYER);  
		PendingIntent pi = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent, 0);        
		AlarmManager am = (AlarmManager)MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			// The interval is in seconds, so a value of 30 gives a first check 30000 ms from now
			// and then one every 30000 ms. ELAPSED_REALTIME does not wake the device, so checks
			// pause while it sleeps. Scheduling again replaces the alarm held by an equal
			// PendingIntent.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AppConfig.getCheckPlayerInterval() * 1000, AppConfig.getCheckPlayerInterval() * 1000, pi);
		}
	}
	
	public  static void listenSelf() {
		if(MainService.getAppContext() == null) return;
		
		Intent  intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);
		intent.setAction(ACT_CHECK_SELF);
		PendingIntent  pi = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent, 0);
		AlarmManager am = (AlarmManager)MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
		// Clearing any earlier alarm for this PendingIntent before rescheduling leaves exactly one
		// self-check alarm, however often listenSelf is called.
		am.cancel(pi);  //Cancel the previously set alarm
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10 * 1000, 10 * 1000, pi);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
	    AppLog.log(this.getClass(),"onReceive, Action:" + action);
		if (context == null) {
			return;
		}

		if (ACT_CHECK_SELF.equals(action)) {
			if(!MainService.running){
				context.startService(new Intent(context, MainService.class));
				return;
			}
		}else if(ACT_CHECK_PLAYER.equals(action)){
			if(MainService.getAppContext() == null) return;
			if(!AppConfig.isCheckPlayerEnabled()){
				return;
			}
			PowerManager pm = (PowerManager)MainService.getAppContext().getSystemService(Context.POWER_SERVICE);
			if(!pm.isScreenOn()){
				AppLog.log(GuarderReceiver.class,"MainReceiver.onReceive...screen is OFF, dont check Player.");
				return;
			}
			// If the player is not the top task: when it is installed and running, it is stopped
			// and relaunched; when installed but not running, it is launched with the "idlertime"
			// origin; when not installed, nothing happens.
			if(!AppManager.isAppOnTop(context, PLAYER_PACKAGENAME)){
				if(AppManager.isAppInstalled(PLAYER_PACKAGENAME)){
					if(AppManager.isAppRunning(context, PLAYER_PACKAGENAME)){
			        	MainService.notifyAppStateBroadcast("Force restart " + PLAYER_PACKAGENAME + " because not running.");
						AppManager.forceStopApp(PLAYER_PACKAGENAME);
						AppManager.sleep(100);	
						AppManager.startActivity(context, PLAYER_PACKAGENAME, PLAYER_STARTACTIVITY);
					}else{
						AppManager.startActivityWithExtra(context, PLAYER_PACKAGENAME, PLAYER_STARTACTIVITY,"idlertime");
					}
			    }
			}
		} 
		else if(ACT_RESTART_PLAYER.equals(action)){
			forcePlayerRestart();
		}
	}
	

}
