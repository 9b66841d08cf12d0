/*
 * Runs as the app's long-lived service: on Android 8 and later it moves itself into the
 * foreground, then records the application context and marks itself running. It registers a
 * permission-guarded receiver that turns player handshakes, exits, touches, config and
 * device-control broadcasts into updates of shared static state, AppConfig writes and
 * DeviceController calls. It also starts the reboot and player watchdog threads and, after a
 * ten-second delay, arms the self and player listeners in GuarderReceiver. The static flags and
 * handshake timestamp are public so other classes can read the player's last known state.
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.control.BroadcastSender;
import com.telridex.kiringuarder.control.DeviceController;
import com.telridex.kiringuarder.watchdog2.PlayerWatchdogThread;
import com.telridex.kiringuarder.watchdog2.ScheduledRebootThread;

import melvirex.Core.AppPrefs;

public class MainService extends Service {
    /**
     * Set true in onCreate and false in onDestroy; the receiver drops every broadcast while it is
     * false, and StartActivity reads it to decide whether to start the service.
     */
    public static boolean running=false;
    public static boolean shutdowning = false;
    /**
     * Starts true, becomes false on each player handshake, and is set back to true by a
     * normal-exit or delayed-start broadcast.
     */
    public static boolean playerIsNormalExit=true;
    /**
     * Wall-clock milliseconds of the most recent player handshake; stays 0 until the first one
     * arrives.
     */
    public static long playerHandsnakeTime = 0;
    /**
     * Both install times are cached across handshakes; a value of 0 or less means they have not
     * been read yet, so the package lookup runs again on the next handshake.
     */
    private static long firstInstallTime = 0;
    private static long lastUpdateTime = 0;

    /**
     * Null until onCreate runs, so every static notifier below silently does nothing if it is
     * called before the service exists.
     */
    private static Context appContext=null;
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * Message code for the delayed player restart; it lets removeMessages cancel only this pending
     * restart.
     */
    private static final int what_start_player = 1000;
    /**
     * Sends the crash report directly through the application context, tagged with module
     * "Guarder", the crash time and the crash text.
     */
    public static void notifyAppCrashBroadcast(long time, String crash) {
        AppLog.log(MainService.class, "notifyAppCrashBroadcast..." + crash);
        if (getAppContext() != null) {
            Intent i = new Intent();
            i.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
            i.putExtra("module", "Guarder");
            i.putExtra("time", time);
            i.putExtra("crash", crash);
            getAppContext().sendBroadcast(i);
        }
    }
    /**
     * Same pattern as the crash notifier, but it carries a free-form state description in the
     * "desc" extra.
     */
    public static void notifyAppStateBroadcast(String state) {
        AppLog.log(MainService.class, "notifyAppStateBroadcast..." + state);
        if (getAppContext() != null) {
            Intent i = new Intent();
            i.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
            i.putExtra("module", "Guarder");
            i.putExtra("desc", state);
            getAppContext().sendBroadcast(i);
        }
    }
    /*发送握手广播*/
    private static void notifyHandsnakeBroadcast() {
        // Replies to the player's handshake with this app's package name, version and
        // install/update times, so the player can see which guarder it is talking to.
        if (getAppContext() == null) return;
        Intent d = new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
        d.putExtra("pkgName", getAppContext().getPackageName());
        d.putExtra("verName", AppPrefs.getVersionName(appContext));
        d.putExtra("verCode", AppPrefs.getVersionCode(appContext));
        // Either time at 0 triggers the lookup; if the package lookup fails, both keep their old
        // values, so the reply can carry 0 and the next handshake tries again.
        if (firstInstallTime<=0 || lastUpdateTime<=0) {
            try {
                PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime =  packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        d.putExtra("installTime", firstInstallTime);
        d.putExtra("updateTime", lastUpdateTime);
        // Unlike the crash and state notifiers, this reply goes out through BroadcastSender rather
        // than the context directly.
        BroadcastSender.broadcast(d);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    /**
     * The channel id is the package name and its importance is NONE; the notification built from
     * it replaces the empty one, and id 2 keeps the service in the foreground.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = getPackageName();
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "KirinGarder Service", NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(0xFF0000FF);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists just updates it, so repeated onCreate calls
            // are harmless here.
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notification = notificationBuilder.g(true).i(R.mipmap.ic_launcher_round).e(getString(R.string.app_name) + " " + getString(R.string.isrunning)).h(1).d("service").a();
        }
        startForeground(2, notification);
    }

    @Override
    public void onCreate() {
        AppLog.log(this.getClass(), "[lifecycle]onCreate...");
        super.onCreate();
        // Goes into the foreground before any other setup, so the rest of onCreate runs as a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }

        // Must be set before the receiver is registered, because the handshake reply reads
        // appContext.
        appContext = getApplicationContext();
        running=true;
        CrashHandler.getInstance2().init2(getApplicationContext());

        // The handshake and normal-exit actions are each registered under two prefixes, and the
        // receiver handles both spellings the same way.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        intentFilter.addAction("action.kirinsignage.ACT_PLAYER_HANDSNAKE");
        intentFilter.addAction("action.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_PLAYER_INFO");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_TOUCH_EVENT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");

        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_INSTALL_APK");
        intentFilter.addAction("com.telridex.kirinsignage.ACT_UNINSTALL_APK");

        localReceiver = new LocalReceiver();
        // The permission argument means only senders holding that permission get their broadcasts
        // delivered; the null scheduler runs onReceive on the main thread.
        registerReceiver(localReceiver, intentFilter, "com.telridex.kiringuarder.permission.CONTROL", null);

        // Both watchdog threads start here, once per onCreate.
        new ScheduledRebootThread().start();
        new PlayerWatchdogThread().start();
        //延迟监听看门狗自己及播放器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //监听自己
                GuarderReceiver.listenSelf();
                //取消监听上次播放器，然后再根据策略来判断是否监听播放器
                GuarderReceiver.cancelListenPlayer();
                // Any earlier player listener is cancelled first, and a new one is set up only
                // when player checking is enabled in AppConfig.
                if (AppConfig.isCheckPlayerEnabled2()) {
                    GuarderReceiver.listenPlayer();
                }
            }
        }, 10000);
    }

    @Override
    public void onDestroy() {
        AppLog.log(this.getClass(), "[lifecycle]onDestroy...");
        // Clears both the pending ten-second setup task and any pending delayed player restart.
        handler.removeCallbacksAndMessages(null);
        // The null check and reset keep a second onDestroy from unregistering twice, which would
        // throw IllegalArgumentException.
        if (localReceiver!=null) {
            unregisterReceiver(localReceiver);
            localReceiver=null;
        }
        running=false;
        super.onDestroy();
    }


    /**********************广播接收*************************/
    private BroadcastReceiver localReceiver = null;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==what_start_player) {
                BroadcastSender.broadcastAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
            }
        };
    };

    /**
     * Dispatches each accepted broadcast by its action; extras are read as-is and passed on, with
     * logging of the values for the device-control actions.
     */
    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that are still queued after onDestroy are ignored.
            if (!running) return;
            String action = intent.getAction();

            AppLog.log(MainService.class,"onReceive, Action:"+action);
            // A handshake shows the player is alive: it stores the time, clears the normal-exit
            // flag, re-arms the player listener and replies.
            if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")||action.equals("action.kirinsignage.ACT_PLAYER_HANDSNAKE")) {
                //广告播放器的握手信息
                MainService.playerHandsnakeTime = System.currentTimeMillis();
                MainService.playerIsNormalExit = false;
                if (AppConfig.isCheckPlayerEnabled2()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }

                String pkg = intent.getStringExtra("pkgName");
                // A missing or empty package or class extra keeps the value already stored in
                // AppConfig.
                if (pkg != null && !pkg.isEmpty()) {
                    AppConfig.setPlayerPackageName(pkg);
                }
                String cls = intent.getStringExtra("clsName");
                if (cls != null && !cls.isEmpty()) {
                    AppConfig.setPlayerStartActivity(cls);
                }

                //回发握手信息
                MainService.notifyHandsnakeBroadcast();
            } else if (action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")) {
                //广告点击事件
                GuarderReceiver.setLastTouchStamp(System.currentTimeMillis());
                // A touch counts as activity, so the player listener is re-armed just like on a
                // handshake.
                if (AppConfig.isCheckPlayerEnabled2()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")||action.equals("action.kirinsignage.ACT_PLAYER_NORMAL_EXIT")) {
                //广告播放器是正常退出的
                MainService.playerIsNormalExit=true;
            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_INFO")) {
                //播放器的信息
                String pkg = intent.getStringExtra("PackageName");
                String act = intent.getStringExtra("StartActivity");
                String ser = intent.getStringExtra("MainService");
                // Unlike the handshake path, these values are stored even when the extras are
                // missing, which writes null.
                AppConfig.setPlayerPackageName(pkg);
                AppConfig.setPlayerStartActivity(act);
                AppConfig.setPlayerMainService(ser);
            } else if (action.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")) {
                //在延迟N毫秒后去重启播放器
                MainService.playerIsNormalExit=true;
                // Defaults to 1 ms; removing the pending message first means only the latest
                // request counts. Example: a request for 5000 followed by one for 2000 gives a
                // single restart 2000 ms after the second.
                int millis = intent.getIntExtra("delay",1);
                handler.removeMessages(what_start_player);
                handler.sendEmptyMessageDelayed(what_start_player,millis);
            } else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")) {
                //播放器设置配置
                String name = intent.getStringExtra("name");
                String value = intent.getStringExtra("value");
                AppLog.log(LocalReceiver.class,"ACT_SET_CONFIG..."+"name="+name+",value="+value);
                // Name and value go straight to AppConfig, null included.
                AppConfig.setConfig2(name,value);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")) {
                //播放器设置的TBD时间
                String hwType = intent.getStringExtra("hwType");
                String bootTime = intent.getStringExtra("bootTime");
                String shutTime = intent.getStringExtra("shutTime");
                // Missing "enabled" turns the power timer off; the backlight action below defaults
                // to true instead.
                boolean enabled = intent.getBooleanExtra("enabled",false);
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_RELATED_TBD..."+"hwType="+hwType+",bootTime="+bootTime+",shutTime="+shutTime+",enabled="+enabled);
                DeviceController.setPowerTimer(hwType,bootTime,shutTime,enabled);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_RB..."+"hwType="+hwType);
                // The reboot, shutdown, wake and standby actions all pass only hwType to their
                // DeviceController call.
                DeviceController.rebootDevice(hwType);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_SD..."+"hwType="+hwType);
                DeviceController.shutdownDevice(hwType);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_WAKEUP..."+"hwType="+hwType);
                DeviceController.wakeDevice(hwType);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_STANDBY..."+"hwType="+hwType);
                DeviceController.standbyDevice(hwType);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")) {
                String hwType = intent.getStringExtra("hwType");
                boolean enabled = intent.getBooleanExtra("enabled",true);
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_DISABLE_BACKLIGHT..."+"hwType="+hwType+",enabled="+enabled);
                DeviceController.setBacklight(hwType,enabled);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME")) {
                String hwType = intent.getStringExtra("hwType");
                String time = intent.getStringExtra("time");
                String zone = intent.getStringExtra("zone");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_S_TIME..."+"hwType="+hwType+",time="+time+",zone="+zone);
                // Time and zone are passed as strings, without any parsing here.
                DeviceController.setPowerOnTime(hwType,time,zone);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE")) {
                String hwType = intent.getStringExtra("hwType");
                String lang = intent.getStringExtra("lang");
                String country = intent.getStringExtra("country");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_SET_LANGUAGE..."+"hwType="+hwType+",lang="+lang+",country="+country);
                DeviceController.setCustomTiming(hwType,lang,country);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE")) {
                String hwType = intent.getStringExtra("hwType");
                String tzone = intent.getStringExtra("tzone");
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_SET_TZONE..."+"hwType="+hwType+",tzone="+tzone);
                DeviceController.sendCommand(hwType,tzone);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME")) {
                String hwType = intent.getStringExtra("hwType");
                // A missing theme extra becomes 0.
                int theme = intent.getIntExtra("theme",0);
                AppLog.log(LocalReceiver.class,"ACT_NOTIFY_HW_SET_TZONE..."+"hwType="+hwType+",theme="+theme);
                DeviceController.setCustomValue(hwType,theme);
            } else if (action.equals("com.telridex.kirinsignage.ACT_INSTALL_APK")) {
                String hwType = intent.getStringExtra("hwType");
                String apkpath = intent.getStringExtra("apkpath");
                AppLog.log(LocalReceiver.class,"ACT_INSTALL_APK..."+"hwType="+hwType+",apkpath="+apkpath);
                // The APK path is passed through unchecked.
                DeviceController.installApk(hwType,apkpath);
            } else if (action.equals("com.telridex.kirinsignage.ACT_UNINSTALL_APK")) {
                String hwType = intent.getStringExtra("hwType");
                String pkgname = intent.getStringExtra("pkgname");
                AppLog.log(LocalReceiver.class,"ACT_UNINSTALL_APK..."+"hwType="+hwType+",pkgname="+pkgname);
                DeviceController.setCustomConfig(hwType,pkgname);
            }
        }
    };
}
