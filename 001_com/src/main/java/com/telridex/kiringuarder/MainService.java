/*
 * Long-lived foreground service at the centre of the guarder: it publishes the application context
 * that AppConfig and PreferenceStore depend on, installs CrashHandler, starts
 * ScheduledRebootThread and PlayerWatchdogThread, and ten seconds later arms GuarderReceiver's
 * listeners. A permission-protected, exported receiver takes the player's broadcasts: handshakes
 * and exit notices update public static state, player-info and config messages are stored through
 * AppConfig, and hardware commands are forwarded to DeviceController with their hwType. It also
 * sends state, crash and handshake broadcasts back to the player.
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telridex.kiringuarder.control.BroadcastSender;
import com.telridex.kiringuarder.control.DeviceController;
import com.telridex.kiringuarder.watchdog2.PlayerWatchdogThread;
import com.telridex.kiringuarder.watchdog2.ScheduledRebootThread;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.x.R;

import melvirex.Core.AppPrefs;

public class MainService extends Service {
    /**
     * Set in onCreate; until then getAppContext returns null, the notify methods send nothing, and
     * AppConfig reads return "".
     */
    private static Context appContext;
    private static final int what_start_player = 1000; // 启动放映程序
    /**
     * True from onCreate until onDestroy; StartActivity checks it before starting the service, and
     * LocalReceiver drops broadcasts while it is false.
     */
    public static boolean running = false;
    public static boolean shutdowning = false;
    /**
     * Starts true; a handshake sets it false, and a normal-exit or delayed-start broadcast sets it
     * back to true.
     */
    public static boolean playerIsNormalExit = true;
    public static long playerHandsnakeTime = 0; // 最近一次从播放器收到handsnake的数据时间（System.currentTimeMillis）
    /**
     * Zero means not read yet or the lookup failed; see notifyHandsnakeBroadcast.
     */
    private static long firstInstallTime = 0;  // app的首次安装时间
    private static long lastUpdateTime = 0; // app的最后一次更新时间

    public static Context getAppContext() {
        return appContext;
    }

    // 崩溃时发送广播
    public static void notifyAppCrashBroadcast(long stamp, String crashData) {
        // Sent with a plain sendBroadcast, unlike the handshake reply, which goes through
        // BroadcastSender.
        AppLog.log(MainService.class, "notifyAppCrashBroadcast..." + crashData);
        if (MainService.getAppContext() != null) {
            Intent it = new Intent();
            it.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
            it.putExtra("module", "Guarder");
            it.putExtra("time", stamp);
            it.putExtra("crash", crashData);
            MainService.getAppContext().sendBroadcast(it);
        }
    }

    // 发送程序状态通知广播
    public static void notifyAppStateBroadcast(String desc) {
        AppLog.log(MainService.class, "notifyAppStateBroadcast..." + desc);
        if (MainService.getAppContext() != null) {
            Intent it = new Intent();
            it.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
            it.putExtra("module", "Guarder");
            it.putExtra("desc", desc);
            MainService.getAppContext().sendBroadcast(it);
        }
    }

    // 与播放器交换启动信息时，通过该接口告诉其包名和版本号
    private static void notifyHandsnakeBroadcast() {
        // Replies with this app's package name, version name and code from AppPrefs, and its first
        // install and last update times.
        if (MainService.getAppContext() == null) return;
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
        intent.putExtra("pkgName", getAppContext().getPackageName());
        intent.putExtra("verName", AppPrefs.getVersionName(appContext));
        intent.putExtra("verCode", AppPrefs.getVersionCode(appContext));

        // The package lookup runs only while either time is still 0 or less; after one success the
        // cached values are reused, and if it fails both go out as 0 and it is retried on the next
        // handshake.
        if (firstInstallTime <= 0 || lastUpdateTime <= 0) {
            try {
                PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("installTime", firstInstallTime);
        intent.putExtra("updateTime", lastUpdateTime);

        BroadcastSender.broadcast(intent);
    }

    @TargetApi(26)
    private void startMyOwnForeground() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            String NOTIFICATION_CHANNEL_ID = getPackageName();
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "KirinGarder Service",
                    NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name) + " " + getString(R.string.isrunning))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
        } else {
            notification = new Notification();
        }
        // startForeground requires a non-zero notification id; 2 identifies this service's
        // notification.
        startForeground(2, notification);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_start_player:
                    BroadcastSender.broadcastAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER"); // 启动放映程序
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.log(getClass(), "[lifecycle]onCreate...");

        super.onCreate();
        // Goes foreground before any other setup, on Android 8.0 and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startMyOwnForeground();

        // Must precede CrashHandler, the threads and the delayed runnable, because AppConfig and
        // the notify methods reach preferences and broadcasts through this context.
        appContext = getApplicationContext();
        running = true;
        CrashHandler.getInstance().init(getApplicationContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");              // 放映程序启动同步信息
        filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");            // 监控进程退出
        filter.addAction("action.kirinsignage.ACT_PLAYER_HANDSNAKE");
        filter.addAction("action.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_INFO");                   // 监控进程启动信息
        filter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");                    // 设置配置信息
        filter.addAction("com.telridex.kirinsignage.ACT_TOUCH_EVENT");                   // 触屏事件
        filter.addAction("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");            // 准备延时启动放映程序
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD");         // 开关机相关定时器
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB");                  // 重启
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD");                  // 关机
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP");              // 唤醒
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY");             // 待机
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT");   // 背光
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME");              // 开机时间
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE");        // 系统语言
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE");           // 系统时区
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME");           // 蓝光+护眼色
        filter.addAction("com.telridex.kirinsignage.ACT_INSTALL_APK");                   // 安装某个应用
        filter.addAction("com.telridex.kirinsignage.ACT_UNINSTALL_APK");                 // 卸载某个应用

        // Exported so the player can send to it, but only senders holding the CONTROL permission
        // are delivered. The receiver is kept in a field so onDestroy can unregister it.
        ContextCompat.registerReceiver(this, localReceiver = new LocalReceiver(), filter, "com.telridex.kiringuarder.permission.CONTROL", null, ContextCompat.RECEIVER_EXPORTED);

        // 守护进程，处理定时重启
        new ScheduledRebootThread().start();
        // 启动进程状态检测
        new PlayerWatchdogThread().start();

        // After 10 s: listen for this app, then cancel and re-register player listening only if
        // CheckPlayer is not "0". Cancelling first avoids leaving an earlier player listener in
        // place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuarderReceiver.listenSelf();
                GuarderReceiver.cancelListenPlayer();
                if (AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.listenPlayer();
                }
            }
        }, 10 * 1000);
    }

    @Override
    public void onDestroy() {
        AppLog.log(getClass(), "[lifecycle]onDestroy...");
        // Drops the pending start-player message and the ten-second runnable so neither runs after
        // the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        running = false;
        super.onDestroy();
    }

    private BroadcastReceiver localReceiver = null;

    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts delivered after onDestroy has cleared running.
            if (!running) return;

            String action = intent.getAction();
            AppLog.log(MainService.class, "onReceive, Action:" + action);

            // Both action prefixes are accepted for handshake and exit. A handshake stamps the
            // time, marks the player as not exited, re-registers the player listener if checking
            // is enabled, stores only non-empty package or activity names, then replies with this
            // app's own handshake.
            if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE") || action.equals("action.kirinsignage.ACT_PLAYER_HANDSNAKE")) {
                // 放映程序启动同步信息
                playerHandsnakeTime = System.currentTimeMillis();
                playerIsNormalExit = false;
                if (AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
                String player_pkgName = intent.getStringExtra("pkgName");
                if (player_pkgName != null && !player_pkgName.isEmpty()) {
                    AppConfig.setPlayerPackageName(player_pkgName);
                }
                String player_clsName = intent.getStringExtra("clsName");
                if (player_clsName != null && !player_clsName.isEmpty()) {
                    AppConfig.setPlayerStartActivity(player_clsName);
                }
                notifyHandsnakeBroadcast();

            } else if (action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")) {
                // 触屏事件
                GuarderReceiver.setLastTouchStamp(System.currentTimeMillis());
                // A touch likewise re-registers the player listener, but leaves the handshake time
                // and exit flag alone.
                if (AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }

            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT") || action.equals("action.kirinsignage.ACT_PLAYER_NORMAL_EXIT")) {
                // 监控进程退出
                playerIsNormalExit = true;

            } else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_INFO")) {
                // 监控进程启动信息
                String player_pkgName = intent.getStringExtra("PackageName");
                // All three names are stored even when an extra is missing; a null or empty value
                // makes the matching AppConfig getter return its built-in default on the next
                // read.
                String player_clsName = intent.getStringExtra("StartActivity");
                String player_serviceName = intent.getStringExtra("MainService");

                AppConfig.setPlayerPackageName(player_pkgName);
                AppConfig.setPlayerStartActivity(player_clsName);
                AppConfig.setPlayerMainService(player_serviceName);

            } else if (action.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")) {
                // 准备延时启动放映程序
                playerIsNormalExit = true;
                // delay is in milliseconds, 1 by default. Removing pending messages first keeps
                // only the latest request: delay 5000 sent at t=0 and again at t=2000 gives one
                // restart broadcast near t=7000.
                int delay = intent.getIntExtra("delay", 1);
                handler.removeMessages(what_start_player);
                handler.sendEmptyMessageDelayed(what_start_player, delay);

            } else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")) {
                // 配置通知
                String name = intent.getStringExtra("name");
                // Any name is stored as given; a CheckPlayer name also re-arms player listening
                // inside AppConfig.setConfig.
                String value = intent.getStringExtra("value");
                AppLog.log(LocalReceiver.class, "ACT_SET_CONFIG...name=" + name + ",value=" + value);
                AppConfig.setConfig(name, value);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")) {
                // 开关机时间设置
                String hwType = intent.getStringExtra("hwType");
                String bootTime = intent.getStringExtra("bootTime");
                String shutTime = intent.getStringExtra("shutTime");
                // enabled is passed as false when the extra is absent.
                boolean enabled = intent.getBooleanExtra("enabled", false);
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_RELATED_TBD...hwType=" + hwType + ",bootTime=" + bootTime + ",shutTime=" + shutTime + ",enabled=" + enabled);
                DeviceController.setPowerTimer(hwType, bootTime, shutTime, enabled);
            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")) {
                // 重启设备
                String hwType = intent.getStringExtra("hwType");
                // Like every hardware branch below, this one only logs and forwards hwType and its
                // extras to DeviceController; no state in this service changes.
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_RB...hwType=" + hwType);
                DeviceController.rebootDevice(hwType);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")) {
                // 关闭设备
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_SD...hwType=" + hwType);
                DeviceController.shutdownDevice(hwType);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")) {
                // 唤醒设备
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_WAKEUP...hwType=" + hwType);
                DeviceController.wakeDevice(hwType);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")) {
                // 设备待机
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_STANDBY...hwType=" + hwType);
                DeviceController.standbyDevice(hwType);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")) {
                // 屏幕背光
                String hwType = intent.getStringExtra("hwType");
                // enabled defaults to true here, unlike the power-timer branch, where it defaults
                // to false.
                boolean enabled = intent.getBooleanExtra("enabled", true);
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType=" + hwType + ",enabled=" + enabled);
                DeviceController.setBacklight(hwType, enabled);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_S_TIME")) {
                // 设置某个到达时间开机
                String hwType = intent.getStringExtra("hwType");
                String turnOnTime = intent.getStringExtra("time");           // 开机时间点
                String turnOnZone = intent.getStringExtra("zone");           // 开机时的时区
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_S_TIME...hwType=" + hwType + ",time=" + turnOnTime + ",zone=" + turnOnZone);
                DeviceController.setPowerOnTime(hwType, turnOnTime, turnOnZone);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE")) {
                // 设置系统语言
                String hwType = intent.getStringExtra("hwType");
                String language = intent.getStringExtra("lang");
                String country = intent.getStringExtra("country");
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_SET_LANGUAGE...hwType=" + hwType + ",lang=" + language + ",country=" + country);
                DeviceController.setCustomTiming(hwType, language, country);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE")) {
                // 设置系统时区
                String hwType = intent.getStringExtra("hwType");
                String timeZone = intent.getStringExtra("tzone");
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_SET_TZONE...hwType=" + hwType + ",tzone=" + timeZone);
                DeviceController.sendCommand(hwType, timeZone);

            } else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME")) {
                // 显示器模式
                String hwType = intent.getStringExtra("hwType");
                // theme is passed as 0 when the extra is absent.
                int theme_ = intent.getIntExtra("theme", 0);
                AppLog.log(LocalReceiver.class, "ACT_NOTIFY_HW_SET_TZONE...hwType=" + hwType + ",theme=" + theme_);
                DeviceController.setCustomValue(hwType, theme_);

            } else if (action.equals("com.telridex.kirinsignage.ACT_INSTALL_APK")) {
                // 安装apk
                String hwType = intent.getStringExtra("hwType");
                String apkpath = intent.getStringExtra("apkpath");
                AppLog.log(LocalReceiver.class, "ACT_INSTALL_APK...hwType=" + hwType + ",apkpath=" + apkpath);
                DeviceController.installApk(hwType, apkpath);

            } else if (action.equals("com.telridex.kirinsignage.ACT_UNINSTALL_APK")) {
                // 卸载apk
                String hwType = intent.getStringExtra("hwType");
                String pkgname = intent.getStringExtra("pkgname");
                AppLog.log(LocalReceiver.class, "ACT_UNINSTALL_APK...hwType=" + hwType + ",pkgname=" + pkgname);
                DeviceController.setCustomConfig(hwType, pkgname);
            }
        }
    }
}
