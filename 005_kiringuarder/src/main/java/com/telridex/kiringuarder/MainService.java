/*
 * Runs a long-lived service, made a foreground service on Android O and later, that receives
 * broadcast actions from the signage player and other senders and turns them into player
 * supervision, config changes and DeviceControl calls. onCreate stores the application context,
 * which the static broadcast helpers need, then registers LocalReceiver and starts RebootScheduler
 * and PlayerWatchdog. After a 10 s delay it arms the GuarderReceiver listeners. Player status
 * lives in public static fields written by LocalReceiver, and running gates every broadcast until
 * onDestroy clears it.
 */
package com.telridex.kiringuarder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.rr3183.R;
import com.telridex.kiringuarder.watchdog.PlayerWatchdog;
import com.telridex.kiringuarder.watchdog.RebootScheduler;
import com.telridex.kiringuarder.power.DeviceControl;
import com.telridex.kiringuarder.power.IntentBroadcaster;

import melvirex.Core.FileUtils2;

public class MainService extends Service {
	/**
	 * Wall-clock milliseconds of the last ACT_PLAYER_HANDSNAKE; only LocalReceiver writes it.
	 */
	public static long playerHandsnakeTime;
	/**
	 * Starts true and is cleared by each handshake; ACT_PLAYER_NORMAL_EXIT and
	 * ACT_DELAY_START_PLAYER set it back to true.
	 */
	public static boolean playerIsNormalExit=true;
	
	/**
	 * running is true from onCreate until onDestroy, and LocalReceiver ignores everything while it
	 * is false; shutdowning is not written in this class.
	 */
	public static boolean running=false,shutdowning=false;
	
	/**
	 * Message code for the single pending restart that ACT_DELAY_START_PLAYER schedules.
	 */
	private static final int what_start_player=1000;
	@SuppressLint("HandlerLeak")
	private final android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case what_start_player:
				IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
				break;
			}
		}

	};
	
	/**
	 * Stays null until onCreate, and the static helpers below do nothing while it is null.
	 */
	private static Context appContext=null;
	public static Context getAppContext() {
		return appContext;
	}
	/**
	 * Logs the crash first, so the log entry appears even when no ACT_APP_CRASH is sent because
	 * the context is still null.
	 */
	public static void notifyAppCrashBroadcast(long time,String crash){
		AppLog.log(MainService.class, "notifyAppCrashBroadcast..."+crash);
		if (MainService.getAppContext() != null) {
	    	Intent broadIntent = new Intent();
	    	broadIntent.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
	    	broadIntent.putExtra("module", "Guarder");
	    	broadIntent.putExtra("time",time);
	    	broadIntent.putExtra("crash", crash);
	    	MainService.getAppContext().sendBroadcast(broadIntent);
	    }
	}
	/**
	 * Same pattern as the crash notice: always logged, and sent as ACT_APP_STATE only once a
	 * context exists.
	 */
	public static void notifyAppStateBroadcast(String desc){
		AppLog.log(MainService.class,"notifyAppStateBroadcast..."+desc);
		if (MainService.getAppContext() != null) {
	    	Intent broadIntent = new Intent();
	    	broadIntent.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
	    	broadIntent.putExtra("module", "Guarder");
	    	broadIntent.putExtra("desc", desc);
	    	MainService.getAppContext().sendBroadcast(broadIntent);
	    }
	}
	/**
	 * Both stay 0 until a package lookup succeeds; the 0 value is what triggers another lookup.
	 */
	private static long firstInstallTime=0,lastUpdateTime=0;
	/**
	 * Replies to a player handshake with this app's package name, version and install times.
	 */
	private static void notifyHandsnakeBroadcast(){
		if(getAppContext()==null) return;
		Intent broadIntent=new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
		broadIntent.putExtra("pkgName", getAppContext().getPackageName());
		broadIntent.putExtra("verName", FileUtils2.getVersionName(appContext));
		broadIntent.putExtra("verCode",FileUtils2.getVersionCode(appContext));
		// install/update times are read once and cached
		if(firstInstallTime<=0||lastUpdateTime<=0){
			try {
				PackageInfo packageInfo=getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
				firstInstallTime=packageInfo.firstInstallTime;
				lastUpdateTime=packageInfo.lastUpdateTime;
			} catch (PackageManager.NameNotFoundException e) {
				// On failure both times stay 0, so this broadcast carries 0 and the next handshake
				// retries the lookup.
				e.printStackTrace();
			}
		}
		broadIntent.putExtra("installTime",firstInstallTime);
		broadIntent.putExtra("updateTime",lastUpdateTime);
		IntentBroadcaster.sendIncludingBackground(broadIntent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; other code reaches the service only through broadcasts and startService.
		return null;
	}

	@Override
	public void onCreate() {
		AppLog.log( getClass(), "[lifecycle]onCreate...");
		super.onCreate();
		// Goes foreground before any other setup, so the notification is posted as early as
		// possible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		     startMyOwnForeground();
			
		// Must be set before the receiver and the delayed task can run, since the static broadcast
		// helpers return early on null.
		appContext=getApplicationContext();
		
		running = true;
		CrashHandler.getInstance().init(this.getApplicationContext());
		
		// Lists every action LocalReceiver tests for; an action missing here never reaches it.
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");intentFilter.addAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_TOUCH_EVENT");intentFilter.addAction("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB");
    	intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD");
    	intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP");
    	intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY");
    	intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT");
    	intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME");
    	
        localReceiver = new LocalReceiver();
        // Only senders holding the CONTROL permission can deliver these actions, and the null
        // handler makes onReceive run on the main thread.
        registerReceiver(localReceiver, intentFilter, "com.telridex.kiringuarder.permission.CONTROL", null);
        
        new RebootScheduler().start();
        new PlayerWatchdog().start();
        // After 10000 ms it cancels any player listening before re-arming it, and only when
        // AppConfig enables player checks.
        handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				GuarderReceiver.listenSelf();
				GuarderReceiver.cancelListenPlayer();
				if(AppConfig.isCheckPlayerEnabled()) GuarderReceiver.listenPlayer();
			}
        }, 10000);
	}
	
	@TargetApi(Build.VERSION_CODES.O)
	     private void startMyOwnForeground() {
	    	Notification notification;
	         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	             String NOTIFICATION_CHANNEL_ID = getPackageName();
	             String channelName = "KirinGarder Service";
	             NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
	            chan.setLightColor(Color.BLUE);
	            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);  
	            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	             manager.createNotificationChannel(chan);

	            NotificationCompat.Builder nfy = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
	            nfy.setOngoing(true)
					.setSmallIcon(R.mipmap.ic_launcher_round)
					.setContentTitle(getString(R.string.app_name)+" "+getString(R.string.isrunning))
					.setPriority(NotificationCompat.PRIORITY_MIN)
					.setCategory(Notification.CATEGORY_SERVICE)
	            ;
	            notification = nfy.build();
	            }else{
	            notification=new Notification();
	            }

	            // startForeground requires a non-zero notification id; this service uses 2.
	            startForeground(2, notification);
     }
	
	@Override
	public void onDestroy() {
		AppLog.log( getClass(), "[lifecycle]onDestroy...");
		// Drops the delayed startup task and any queued restart so neither fires after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (localReceiver != null) {
			unregisterReceiver(localReceiver);
			localReceiver = null;
		}
		// Any broadcast still in flight is then ignored by the running check.
		running=false;
		super.onDestroy();
	}
	
	/**
	 * Assigned in onCreate and nulled after unregistering, so onDestroy unregisters it at most
	 * once.
	 */
	private BroadcastReceiver localReceiver = null;

	private final class LocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!running)
				return;
			String action = intent.getAction();

			AppLog.log(MainService.class, "onReceive, Action:" + action);
			// Records the handshake time, marks the player as running, re-arms the player listener
			// when checks are enabled, and answers with this app's own handshake broadcast.
			if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")) {
				playerHandsnakeTime = System.currentTimeMillis();
				playerIsNormalExit = false;
				if(AppConfig.isCheckPlayerEnabled()) {
				   GuarderReceiver.cancelListenPlayer();
				   GuarderReceiver.listenPlayer();
				}
				MainService.notifyHandsnakeBroadcast();
				return;
			} else if (action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")) {
				if(AppConfig.isCheckPlayerEnabled()) {
					GuarderReceiver.cancelListenPlayer();
					GuarderReceiver.listenPlayer();
				}
				return;
			} else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")) {
				playerIsNormalExit = true;
				return;

			}else if(action.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")){
				playerIsNormalExit = true;
				int delay = intent.getIntExtra("delay", 1);
				handler.removeMessages(what_start_player);
	            handler.sendEmptyMessageDelayed(what_start_player, delay);
	            return;
			}else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")) {
				// Either extra may be null when the sender omits it; both go to AppConfig
				// unchanged.
				String name = intent.getStringExtra("name");
				String value=intent.getStringExtra("value");
				AppLog.log( getClass(), "ACT_SET_CONFIG...name="
						+ name+",value="+value);
				AppConfig.setConfig(name, value);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")) {
				String hwType = intent.getStringExtra("hwType");
				String bootTime=intent.getStringExtra("bootTime");
				String shutTime=intent.getStringExtra("shutTime");
				// A missing enabled extra means false here, unlike the backlight action below.
				boolean enabled=intent.getBooleanExtra("enabled", false);
				AppLog.log(getClass(), "ACT_NOTIFY_HW_RELATED_TBD...hwType="+hwType+",bootTime="+bootTime+",shutTime="+shutTime+",enabled="+enabled);
				DeviceControl.scheduleSwitch(hwType,bootTime,shutTime,enabled);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")) {
				// The reboot, shutdown, wakeup and standby branches each pass only hwType on to
				// DeviceControl.
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_RB...hwType=" + hwType);
				DeviceControl.reboot(hwType);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_SD...hwType=" + hwType);
				DeviceControl.shutdown(hwType);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_WAKEUP...hwType=" + hwType);
				DeviceControl.powerOn(hwType);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_STANDBY...hwType=" + hwType);
				DeviceControl.standby(hwType);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")) {
				String hwType = intent.getStringExtra("hwType");
				// A missing enabled extra means true for the backlight.
				boolean enabled=intent.getBooleanExtra("enabled",true);
				AppLog.log(getClass(), "ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType=" + hwType+",enabled="+enabled);
				DeviceControl.setBacklight(hwType, enabled);
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME")) {
				String hwType = intent.getStringExtra("hwType");
				// time and zone are passed on as raw strings, without being parsed here.
				String time=intent.getStringExtra("time");
				String zone=intent.getStringExtra("zone");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_SETTIME...hwType=" + hwType+",time="+time+",zone="+zone);
				DeviceControl.setPlayerPair(hwType,time,zone);
			}
		}

	}
	
}
