/*
 * Runs as a long-lived service that watches over a companion player app and carries out control
 * commands that app sends. On creation it goes foreground on API 26+, stores the application
 * context in a static field, installs the crash handler, and registers a permission-guarded
 * receiver for the player's actions. It then starts a reboot scheduler and a player watchdog, and
 * sets up the GuarderReceiver listeners ten seconds later. The receiver keeps public static player
 * flags up to date, re-arms the player listener on handshake and touch, and passes hardware
 * commands to DeviceControl. The static notify methods broadcast through the stored context, so
 * they send nothing until onCreate has run.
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

import com.telridex.kiringuarder.power.DeviceControl;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import com.telridex.kiringuarder.jws3288.R;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.watchdog.PlayerWatchdog;
import com.telridex.kiringuarder.watchdog.RebootScheduler;

import melvirex.Core.FileUtils2;

public class MainService extends Service {

    /**
     * Message code for a pending player restart; ACT_DELAY_START_PLAYER queues it and the handler
     * turns it into a restart broadcast.
     */
    private static final int what_start_player = 1000;

    /**
     * Set true in onCreate and false in onDestroy; LocalReceiver ignores every intent while it is
     * false.
     */
    public static boolean running = false;

    public static boolean shutdowning = false;
    /**
     * Install and update times cached by notifyHandsnakeBroadcast; 0 means not loaded yet, so the
     * package lookup runs again on the next handshake.
     */
    private static long firstInstallTime = 0;
    private static long lastUpdateTime = 0;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case what_start_player: {
                    IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
                    break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        final String methodName = "onCreate";
        AppLog.log(this.getClass(), "[lifecycle]" + methodName + "...");

        super.onCreate();

        // Going foreground first keeps the service from being stopped as a background service
        // while the rest of setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startMyOwnForeground();
        }

        // Must be set before the receiver and watchdogs start, because the static notify methods
        // return early while it is null.
        appContext = this.getApplicationContext();
        running = true;

        CrashHandler.getInstance().init(getApplicationContext());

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
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE");
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE");
        filter.addAction("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME");
        filter.addAction("com.telridex.kirinsignage.ACT_INSTALL_APK");
        filter.addAction("com.telridex.kirinsignage.ACT_UNINSTALL_APK");
        localReceiver = new LocalReceiver();
        // Only senders holding the CONTROL permission can reach this receiver; the null handler
        // argument makes onReceive run on the main thread.
        registerReceiver(localReceiver, filter, "com.telridex.kiringuarder.permission.CONTROL", null);

        // The scheduler and watchdog are started on each onCreate but no reference is kept, so
        // onDestroy does not stop them.
        RebootScheduler scheduler = new RebootScheduler();
        scheduler.start();

        PlayerWatchdog watchdog = new PlayerWatchdog();
        watchdog.start();

        // delay self-watching initialization
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelling before listening means the player listener is armed at most once by
                // this step; it is armed only when the check-player setting is on.
                GuarderReceiver.listenSelf();
                GuarderReceiver.cancelListenPlayer();
                if (AppConfig.getCheckPlayerInterval()) {
                    GuarderReceiver.listenPlayer();
                }
            }
        }, 10000L);
    }

    @Override
    public void onDestroy() {
        final String methodName = "onDestroy";
        AppLog.log(this.getClass(), "[lifecycle]" + methodName + "...");

        // Drops both a pending delayed restart and the 10 second setup if the service is destroyed
        // before it runs.
        handler.removeCallbacksAndMessages(null);

        // The null check and reset make a second unregister impossible if this cleanup runs again.
        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
            localReceiver = null;
        }

        running = false;

        super.onDestroy();
    }

    @TargetApi(26)
    private void startMyOwnForeground(){
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package name doubles as the channel id; IMPORTANCE_NONE keeps the channel silent
            // while still allowing the foreground notification.
            String NOTIFICATION_CHANNEL_ID = getPackageName();
            String channelName = "KirinGarder Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            notification = notificationBuilder.a(true)
                    .a(R.mipmap.ic_launcher_round)
                    .a((CharSequence) (getString(R.string.app_name) + " " + getString(R.string.isrunning)))
                    .b(1)
                    .a("service")
                    .b();
        } else {
            // onCreate only calls this method on API 26+, so this branch is not reached from
            // there.
            notification = new Notification();
        }

        // Foreground notification id 2; the notification built above is what the user sees for
        // this service.
        startForeground(2, notification);
    }


    private static Context appContext = null;

    /**
     * Returns null before the first onCreate; onDestroy does not clear it, so it keeps the last
     * context afterwards.
     */
    public static Context getAppContext() {
        return appContext;
    }

    // BroadcastReceiver
    private BroadcastReceiver localReceiver = null;
    /**
     * Wall-clock milliseconds of the latest player handshake, 0 until one arrives.
     */
    public static long playerHandsnakeTime = 0L;
    /**
     * Starts true, turns false on each handshake, and turns true again on a normal exit or a
     * delayed start request.
     */
    public static boolean playerIsNormalExit = true;

    private final class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against intents that still arrive after onDestroy has cleared running.
            if (!running) {
                return;
            }

            String action = intent.getAction();
            AppLog.log(MainService.class, "onReceive, Action:" + action);

            // Receive handsnake from player
            if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")) {
                // The handshake marks the player as running, so its exit is treated as abnormal
                // until ACT_PLAYER_NORMAL_EXIT says otherwise.
                playerHandsnakeTime = System.currentTimeMillis();
                playerIsNormalExit = false;
                if (AppConfig.getCheckPlayerInterval()) {
                    // Cancel then listen restarts the player watch, so each handshake pushes the
                    // next check further out.
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }

                // Reply with the guarder handsnake
                notifyHandsnakeBroadcast();
            }

            // Touch event
            else if (action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")) {
                long now = System.currentTimeMillis();
                // A touch both records its time and, like a handshake, restarts the player watch
                // when checking is enabled.
                GuarderReceiver.setLastTouchStamp(now);
                if (AppConfig.getCheckPlayerInterval()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
            }

            // Player normal exit
            else if (action.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")) {
                playerIsNormalExit = true;
            }

            // Restart the player after the given delay in milliseconds
            else if (action.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")) {
                // A requested restart also counts as a normal exit, so playerIsNormalExit ends up
                // true.
                playerIsNormalExit = true;
                // Delay in milliseconds, 1 if the extra is missing. Removing earlier messages
                // means only the latest request fires: requests of 3000 and then 5000 lead to one
                // restart 5000 ms after the second.
                int delay = intent.getIntExtra("delay", 1);
                handler.removeMessages(what_start_player);
                handler.sendEmptyMessageDelayed(what_start_player, delay);
            }

            else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")) {
                String name = intent.getStringExtra("name");
                String value = intent.getStringExtra("value");
                AppLog.log(this.getClass(), "ACT_SET_CONFIG...name=" + name + ",value=" + value);

                // Name and value come through as strings, and either is null when its extra is
                // missing.
                AppConfig.setConfig(name, value);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")) {
                String hwType = intent.getStringExtra("hwType");
                String bootTime = intent.getStringExtra("bootTime");
                String shutTime = intent.getStringExtra("shutTime");
                // Without the extra the schedule is treated as disabled.
                boolean enabled = intent.getBooleanExtra("enabled", false);
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_RELATED_TBD...hwType=" + hwType + ",bootTime=" + bootTime + ",shutTime=" + shutTime + ",enabled=" + enabled);

                DeviceControl.scheduleSwitch(hwType, bootTime, shutTime, enabled);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")) {
                // This branch and each one after it reads hwType plus its own extras, logs them,
                // and passes them unchanged to one DeviceControl method; missing string extras
                // arrive as null.
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_RB...hwType=" + hwType);

                DeviceControl.reboot(hwType);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_SD...hwType=" + hwType);

                DeviceControl.shutdown(hwType);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_WAKEUP...hwType=" + hwType);

                DeviceControl.powerOn(hwType);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")) {
                String hwType = intent.getStringExtra("hwType");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_STANDBY...hwType=" + hwType);

                DeviceControl.standby(hwType);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")) {
                String hwType = intent.getStringExtra("hwType");
                // Unlike the schedule switch, a missing enabled extra defaults to true here.
                boolean enabled = intent.getBooleanExtra("enabled", true);
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType=" + hwType + ",enabled=" + enabled);

                DeviceControl.setBacklight(hwType, enabled);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME")) {
                String hwType = intent.getStringExtra("hwType");
                String time = intent.getStringExtra("time");
                String zone = intent.getStringExtra("zone");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_SETTIME...hwType=" + hwType + ",time=" + time + ",zone=" + zone);

                DeviceControl.setPowerSchedule(hwType, time, zone);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE")) {
                String hwType = intent.getStringExtra("hwType");
                String lang = intent.getStringExtra("lang");
                String country = intent.getStringExtra("country");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_SET_LANGUAGE...hwType=" + hwType + ",lang=" + lang + ",country=" + country);

                DeviceControl.setPlayerPair(hwType, lang, country);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE")) {
                String hwType = intent.getStringExtra("hwType");
                String tzone = intent.getStringExtra("tzone");
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_SET_TZONE...hwType=" + hwType + ",tzone=" + tzone);

                DeviceControl.setAppSetting(hwType, tzone);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME")) {
                String hwType = intent.getStringExtra("hwType");
                // A missing theme extra is sent as 0.
                int theme = intent.getIntExtra("theme", 0);
                AppLog.log(this.getClass(), "ACT_NOTIFY_HW_SET_THEME...hwType=" + hwType + ",theme=" + theme);

                DeviceControl.setPlayerInt(hwType, theme);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_INSTALL_APK")) {
                String hwType = intent.getStringExtra("hwType");
                String apkpath = intent.getStringExtra("apkpath");
                AppLog.log(this.getClass(), "ACT_INSTALL_APK...hwType=" + hwType + ",apkpath=" + apkpath);

                DeviceControl.setPlayerValue(hwType, apkpath);
            }
            else if (action.equals("com.telridex.kirinsignage.ACT_UNINSTALL_APK")) {
                String hwType = intent.getStringExtra("hwType");
                String pkgname = intent.getStringExtra("pkgname");
                AppLog.log(this.getClass(), "ACT_UNINSTALL_APK...hwType=" + hwType + ",pkgname=" + pkgname);

                DeviceControl.clearPlayerValue(hwType, pkgname);
            }
        }
    }

    /**
     * Tags the crash with module Guarder; the broadcast is skipped, though still logged, while no
     * context is stored.
     */
    public static void notifyAppCrashBroadcast(long time, String crash) {
        AppLog.log(MainService.class, "notifyAppCrashBroadcast..." + crash);
        if (getAppContext() != null) {
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
            intent.putExtra("module", "Guarder");
            intent.putExtra("time", time);
            intent.putExtra("crash", crash);
            getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Same as the crash broadcast but carries a free-form state description under desc.
     */
    public static void notifyAppStateBroadcast(String state) {
        AppLog.log(MainService.class, "notifyAppStateBroadcast..." + state);
        if (getAppContext() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
        intent.putExtra("module", "Guarder");
        intent.putExtra("desc", state);
        getAppContext().sendBroadcast(intent);
    }

    // Broadcast the guarder handsnake with version and install info
    private static void notifyHandsnakeBroadcast() {
        // Handshake replies cannot be sent before onCreate has stored the context.
        if (getAppContext() == null)
            return;

        // Carries the package name and version so the player can identify this guarder.
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
        intent.putExtra("pkgName", getAppContext().getPackageName());
        intent.putExtra("verName", FileUtils2.getVersionName(appContext));
        intent.putExtra("verCode", FileUtils2.getVersionCode(appContext));

        // The package lookup runs only while either time is still 0, so after one success later
        // handshakes use the cache. If the lookup fails both stay 0, are sent as 0, and are tried
        // again next time.
        if (firstInstallTime <= 0 || lastUpdateTime <= 0) {
            try {
                PackageInfo info = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
                firstInstallTime = info.firstInstallTime;
                lastUpdateTime = info.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("installTime", firstInstallTime);
        intent.putExtra("updateTime", lastUpdateTime);

        // Sent through IntentBroadcaster's background-inclusive path rather than a plain
        // sendBroadcast like the other notify methods.
        IntentBroadcaster.sendIncludingBackground(intent);
    }
}
