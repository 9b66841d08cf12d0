/*
 * Runs as a long-lived service that watches a separate player app through broadcasts and passes
 * device power commands on. onCreate stores the application context in a static field and
 * registers LocalReceiver for a fixed set of permission-guarded actions. It then starts the reboot
 * scheduler and the player watchdog, and ten seconds later sets up the GuarderReceiver listeners.
 * Player handshakes update the public static playerHandsnakeTime and playerIsNormalExit fields and
 * are answered with this app's own handshake broadcast. Hardware actions go straight to
 * DeviceControl, and config actions go to AppConfig.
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

import com.telridex.kiringuarder.power.DeviceControl;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.watchdog.PlayerWatchdog;
import com.telridex.kiringuarder.watchdog.RebootScheduler;
import com.telridex.kiringuarder.z1.R;

import melvirex.Core.FileUtils2;

public class MainService extends Service {
	/**
	 * Bound to the looper of the thread that constructs the service. It only acts on
	 * what_start_player, which broadcasts the restart-player action, and it also runs the delayed
	 * listener setup posted from onCreate.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case what_start_player:
				IntentBroadcaster
						.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
				break;

			default:
				break;
			}
		}
	};
	private BroadcastReceiver localReceiver = null;
	/**
	 * Wall-clock milliseconds of the last player handshake, or 0 until the first one arrives.
	 */
	public static long playerHandsnakeTime = 0;
	/**
	 * Set in onCreate and cleared in onDestroy. StartActivity reads it to avoid a second start,
	 * and LocalReceiver drops broadcasts while it is false.
	 */
	public static boolean running = false;// 服务是否在运行中标识
	public static boolean shutdowning = false;// 是否在关机过程中标识
	/**
	 * Each handshake clears this, and a normal-exit or delayed-start broadcast sets it again.
	 */
	public static boolean playerIsNormalExit = true;// Player是否正常退出(默认true)
	/**
	 * Message code for the delayed player restart. Because removeMessages runs before each send,
	 * at most one is pending.
	 */
	private static final int what_start_player = 1000;

	/**
	 * Returns null until onCreate runs; both notify methods and the handshake sender check for
	 * this and do nothing then.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	private static Context appContext = null;

	/**
	 * Broadcasts a crash report tagged with module Guarder, carrying crashLogUid in the time
	 * extra. Nothing is sent before the service is created.
	 */
	public static void notifyAppCrashBroadcast(long crashLogUid, String desc) {
		AppLog.log(MainService.class, "notifyAppCrashBroadcast..." + desc);
		if (getAppContext() != null) {
			Intent it = new Intent();
			it.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
			it.putExtra("module", "Guarder");
			it.putExtra("time", crashLogUid);
			it.putExtra("crash", desc);
			getAppContext().sendBroadcast(it);
		}
	}

	/**
	 * Follows the same null rule as notifyAppCrashBroadcast, with the state string sent as the
	 * desc extra.
	 */
	public static void notifyAppStateBroadcast(String state) {
		AppLog.log(MainService.class, "notifyAppStateBroadcast..." + state);
		if (getAppContext() != null) {
			Intent it = new Intent();
			it.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
			it.putExtra("module", "Guarder");
			it.putExtra("desc", state);
			getAppContext().sendBroadcast(it);
		}
	}

	/**
	 * Filled from PackageInfo on the first handshake. If the lookup fails both stay 0, so the next
	 * handshake tries again.
	 */
	private static long firstInstallTime = 0;
	private static long lastUpdateTime = 0;

	/**
	 * 发送握手信号通知广播
	 */
	private static void notifyHandsnakeBroadcast() {
		if (getAppContext() == null)
			return;
		Intent it = new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
		it.putExtra("pkgName", getAppContext().getPackageName());
		it.putExtra("verName", FileUtils2.getVersionName(appContext));
		it.putExtra("verCode", FileUtils2.getVersionCode(appContext));
		// The PackageManager query repeats only while either time is still 0 or less, so after one
		// successful lookup the cached values are reused.
		if (firstInstallTime <= 0 || lastUpdateTime <= 0) {
			try {
				PackageInfo info = getAppContext().getPackageManager()
						.getPackageInfo(getAppContext().getPackageName(), 0);
				firstInstallTime = info.firstInstallTime;
				lastUpdateTime = info.lastUpdateTime;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		it.putExtra("installTime", firstInstallTime);
		it.putExtra("updateTime", lastUpdateTime);
		IntentBroadcaster.sendIncludingBackground(it);
	}

	/**
	 * Creates a silent IMPORTANCE_NONE channel whose id is the package name and promotes the
	 * service to the foreground. Below API 26 it falls back to an empty Notification.
	 */
	@TargetApi(26)
	private void startMyOwnForeground() {
		String NOTIFICATION_CHANNEL_ID = getPackageName();
		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = "KirinGarder Service";
			NotificationChannel chan = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, channelName,
					NotificationManager.IMPORTANCE_NONE);
			chan.setLightColor(Color.BLUE);
			chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(chan);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					this, NOTIFICATION_CHANNEL_ID);
			notification = notificationBuilder
					.setOngoing(true)
					.setSmallIcon(R.mipmap.ic_launcher_round)
					.setContentTitle(
							getString(R.string.app_name)
									+ " "
									+ getString(R.string.isrunning))
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setCategory(Notification.CATEGORY_SERVICE).build();
		} else
			notification = new Notification();
		// Notification id 2 identifies this ongoing notification; startForeground requires a
		// non-zero id.
		startForeground(2, notification);

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		AppLog.log(getClass(), "[lifecycle]onCreate...");
		super.onCreate();
		// Foreground promotion comes before any other setup in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startMyOwnForeground();
		}
		// Stored before the receiver is registered, so the static notify methods can broadcast
		// once actions start arriving.
		appContext = getApplicationContext();
		running = true;
		CrashHandler.getInstance().init(getApplicationContext());
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
			filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
			filter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");
			filter.addAction("com.telridex.kirinsignage.ACT_TOUCH_EVENT");
			filter.addAction("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT");
			filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME");
			localReceiver = new LocalReceiver();
			// Only senders holding the CONTROL permission reach this receiver. Passing a null
			// Handler makes onReceive run on the main thread.
			registerReceiver(localReceiver, filter, "com.telridex.kiringuarder.permission.CONTROL", null);
		}
		(new RebootScheduler()).start();
		(new PlayerWatchdog()).start();
		// Listener setup is deferred by 10000 ms. It always cancels the player listen before
		// re-listening, only when player checking is enabled in AppConfig. This is the same
		// cancel-then-listen pair used for handshake and touch events.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GuarderReceiver.listenSelf();
				GuarderReceiver.cancelListenPlayer();
				if (AppConfig.isCheckPlayerEnabled())
					GuarderReceiver.listenPlayer();
			}
		}, 10000);
	}

	@Override
	public void onDestroy() {
		AppLog.log(getClass(), "[lifecycle]onDestroy...");
		// Removes the pending delayed setup and any queued restart message so neither runs after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (localReceiver != null) {
			// Cleared to null after unregistering so a second onDestroy pass does not unregister
			// it twice.
			unregisterReceiver(localReceiver);
			localReceiver = null;
		}
		running = false;
		super.onDestroy();
	}

	private final class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored whenever the running flag is false.
			if (!running) {
				return;
			}
			String action = intent.getAction();
			AppLog.log(MainService.class, "onReceive, Action:" + action);
			// A handshake records its time and marks the player as not cleanly exited. It then
			// re-arms the player listen if checking is enabled and answers with this app's own
			// handshake broadcast.
			if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")) {
				playerHandsnakeTime = System.currentTimeMillis();
				playerIsNormalExit = false;
				if (AppConfig.isCheckPlayerEnabled()) {
					GuarderReceiver.cancelListenPlayer();
					GuarderReceiver.listenPlayer();
				}
				notifyHandsnakeBroadcast();
			} else if (action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")) {
				if (AppConfig.isCheckPlayerEnabled()) {
					GuarderReceiver.cancelListenPlayer();
					GuarderReceiver.listenPlayer();
				}
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")) {
				playerIsNormalExit = true;
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")) {
				playerIsNormalExit = true;// 置一下正常退出
				// The delay is in milliseconds and defaults to 1 when the extra is absent. For
				// example, delay=5000 sends the restart action five seconds later.
				int delay = intent.getIntExtra("delay", 1);
				// Only the latest request is kept, because an earlier pending restart is removed
				// before the new one is scheduled.
				handler.removeMessages(what_start_player);
				handler.sendEmptyMessageDelayed(what_start_player, delay);
			} else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")) {
				// name and value may be null if the extras are absent; they go to
				// AppConfig.setConfig as they are.
				String name = intent.getStringExtra("name");
				String value = intent.getStringExtra("value");
				AppLog.log(getClass(), "ACT_SET_CONFIG...name=" + name
						+ ",value=" + value);
				AppConfig.setConfig(name, value);
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")) {
				String hwType = intent.getStringExtra("hwType");
				String bootTime = intent.getStringExtra("bootTime");
				String shutTime = intent.getStringExtra("shutTime");
				// The enabled flag defaults to false here but to true for the backlight action.
				boolean enabled = intent.getBooleanExtra("enabled", false);
				AppLog.log(getClass(), "ACT_NOTIFY_HW_RELATED_TBD...hwType="
						+ hwType + ",bootTime=" + bootTime + ",shutTime="
						+ shutTime + ",enabled=" + enabled);
				DeviceControl.scheduleSwitch(hwType, bootTime, shutTime, enabled);
			} else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_RB...hwType=" + hwType);
				// Each hardware action reads hwType and hands it, with any extra fields, directly
				// to the matching DeviceControl call.
				DeviceControl.reboot(hwType);
			} else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_SD...hwType=" + hwType);
				DeviceControl.shutdown(hwType);
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_WAKEUP...hwType="
						+ hwType);
				DeviceControl.powerOn(hwType);
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")) {
				String hwType = intent.getStringExtra("hwType");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_STANDBY...hwType="
						+ hwType);
				DeviceControl.standby(hwType);
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")) {
				String hwType = intent.getStringExtra("hwType");
				// A missing enabled extra counts as true for the backlight call.
				boolean enabled = intent.getBooleanExtra("enabled", true);
				AppLog.log(getClass(), "ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType="
						+ hwType+",enabled="+enabled);
				DeviceControl.setBacklight(hwType,enabled);
			} else if (action
					.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME")) {
				String hwType = intent.getStringExtra("hwType");
				String time = intent.getStringExtra("time");
				String zone = intent.getStringExtra("zone");
				AppLog.log(getClass(), "ACT_NOTIFY_HW_SETTIME...hwType="
						+ hwType+",time="+time+",zone="+zone);
				// The time and zone strings are passed through without parsing.
				DeviceControl.setPlayerPair(hwType, time, zone);
			}
		}
	}
}
