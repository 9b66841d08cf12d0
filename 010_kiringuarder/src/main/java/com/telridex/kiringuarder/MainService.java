/*
 * Runs as a long-lived background service that supervises a separate player app and passes
 * device-control requests on. On creation it goes foreground on Android O and later, stores the
 * application context, installs the crash handler, and registers a receiver for player and
 * hardware actions that requires a permission. It then starts the reboot scheduler and player
 * watchdog, and ten seconds later sets up player listening in GuarderReceiver. The inner receiver
 * updates the shared static flags that other classes read and forwards hardware requests to
 * DeviceControl. The static helpers broadcast handshake, crash and state notices through the
 * stored context, so they send nothing before onCreate has run.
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
import com.telridex.kiringuarder.watchdog.PlayerWatchdog;
import com.telridex.kiringuarder.watchdog.RebootScheduler;
import com.telridex.kiringuarder.power.DeviceControl;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import com.telridex.kiringuarder.z5.R;

import melvirex.Core.FileUtils2;

public class MainService extends Service
{

    /**
     * Wall-clock time in milliseconds of the latest player handshake, 0 until the first one
     * arrives; only the receiver here writes it.
     */
    public static long playerHandsnakeTime=0;

    /**
     * True from onCreate until onDestroy; the receiver drops broadcasts while it is false, and
     * StartActivity checks it before starting the service.
     */
    public static boolean running=false;

    /**
     * Starts true, is cleared by a player handshake, and is set true again by a normal-exit or
     * delayed-start request.
     */
    public static boolean playerIsNormalExit =true;

    public static boolean shutdowning =false;

    /**
     * Message code for the delayed player restart; the receiver removes any pending one before
     * posting, so only the latest request counts.
     */
    private static final int what_start_player=1000;

    /**
     * Created during service construction on the main thread, so both the restart message and the
     * startup task run there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case what_start_player:
                    // The restart is requested as a broadcast through IntentBroadcaster rather
                    // than by launching the player here.
                    IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
                    break;
            }
        }

    };

    /**
     * Kept so onDestroy can unregister it; null when not registered.
     */
    private BroadcastReceiver localReceiver=null;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started-only service: binding returns null, so no client can bind.
        return null;
    }

    @Override
    public void onCreate()
    {
        LogUtil.LOG(getClass(), "[lifecycle]onCreate...");
        super.onCreate();

        // On O and later a started background service must call startForeground soon after
        // starting or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           startMyOwnForeground();
        }

        // Stored before the receiver and the delayed task are set up, because the notify helpers
        // need it.
        appContext=getApplicationContext();

        // Set before registration so the first broadcasts delivered are not dropped by the running
        // check.
        running=true;

        //全局异常处理
        CrashHandler.getInstance().init(getApplicationContext());


        // Only the actions added here reach onReceive; a new action needs both an entry here and a
        // branch there.
        IntentFilter filter=new IntentFilter();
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
        localReceiver=new LocalReceiver();
        // Only senders holding the CONTROL permission can deliver these actions.
        registerReceiver(localReceiver, filter, "com.telridex.kiringuarder.permission.CONTROL", null);

        new RebootScheduler().start();

        new PlayerWatchdog().start();

        // After 10 000 ms this runs once: it cancels any earlier player listening and arms it
        // again only if player checking is enabled in AppConfig. onDestroy removes it if the
        // service stops first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuarderReceiver.listenSelf();
                GuarderReceiver.cancelListenPlayer();
                if(AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.listenPlayer();
                }
            }
        }, 1000 * 10);

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(){
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Using the package name as the channel id means a repeated call reuses the same
            // channel instead of adding another.
            String channelId = getPackageName();
            // IMPORTANCE_NONE here and PRIORITY_MIN below keep the required notification as
            // unobtrusive as the system allows.
            NotificationChannel channel = new NotificationChannel(channelId, "KirinGarder Service", NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle(getString(R.string.app_name)+" "+getString(R.string.isrunning))
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .build();
        }else{
            notification=new Notification();
        }
        // 2 is the notification id; startForeground needs a non-zero id.
        startForeground(2, notification);
    }

    @Override
    public void onDestroy()
    {
        LogUtil.LOG(getClass(), "[lifecycle]onDestroy...");
        // Drops the pending restart message and the startup task so neither runs after the service
        // is gone.
        handler.removeCallbacksAndMessages(null);

        if(localReceiver!=null){
            // Nulling the field prevents a second unregister, which would throw
            // IllegalArgumentException.
            unregisterReceiver(localReceiver);
            localReceiver=null;
        }

        running=false;
        super.onDestroy();

    }

    /**
     * Captured in onCreate and not cleared in onDestroy.
     */
    private static Context appContext=null;
    public static Context getAppContext(){
        return appContext;
    }

    private final class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Drops broadcasts that arrive after onDestroy has cleared running.
            if(!running){
                return;
            }

            final String action = intent.getAction();
            LogUtil.LOG(MainService.class, "onReceive, Action:" + action);

            if(action.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")){
                // A handshake records its time, marks the player as not normally exited, re-arms
                // player listening, and replies with the guarder's own handshake.
                playerHandsnakeTime=System.currentTimeMillis();
                playerIsNormalExit =false;

                if(AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }

                notifyHandsnakeBroadcast();

            }else if(action.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")){
                // A touch event re-arms player listening like a handshake but leaves the time and
                // exit flag unchanged.
                if(AppConfig.isCheckPlayerEnabled()) {
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
            }else if(action.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")){
                playerIsNormalExit =true;
            }else if(action.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")){
                // The exit is marked normal before this service schedules the restart itself.
                playerIsNormalExit =true;

                // Delay is in milliseconds, defaulting to 1 when the extra is missing. Because the
                // pending message is removed first, requests of 5000 then 2000 give a single
                // restart 2000 ms after the second one.
                final int delay=intent.getIntExtra("delay", 1);
                handler.removeMessages(what_start_player);
                handler.sendEmptyMessageDelayed(what_start_player, delay);

            }else if(action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")){
                final String name=intent.getStringExtra("name");
                final String value=intent.getStringExtra("value");
                LogUtil.LOG(getClass(),"ACT_SET_CONFIG...name="+name+",value="+value);

                // Name and value are passed as given; either may be null if the sender left it
                // out.
                AppConfig.setConfig(name, value);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")){
                String hwType=intent.getStringExtra("hwType");
                final String bootTime=intent.getStringExtra("bootTime");
                final String shutTime=intent.getStringExtra("shutTime");
                // Defaults to false, so a request without the extra passes enabled as false to the
                // schedule.
                final boolean enabled=intent.getBooleanExtra("enabled", false);
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_RELATED_TBD...hwType="+hwType+",bootTime="+bootTime+",shutTime="+shutTime+",enabled="+enabled);
                DeviceControl.scheduleSwitch(hwType, bootTime, shutTime,enabled);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")){
                final String hwType=intent.getStringExtra("hwType");
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_RB...hwType="+hwType);
                DeviceControl.reboot(hwType);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")){
                final String hwType=intent.getStringExtra("hwType");
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_SD...hwType="+hwType);
                DeviceControl.shutdown(hwType);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")){
                final String hwType=intent.getStringExtra("hwType");
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_WAKEUP...hwType="+hwType);
                DeviceControl.powerOn(hwType);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")){
                final String hwType=intent.getStringExtra("hwType");
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_STANDBY...hwType="+hwType);
                DeviceControl.standby(hwType);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")){
                final String hwType=intent.getStringExtra("hwType");
                // Here enabled defaults to true, unlike the schedule action above.
                final boolean enabled = intent.getBooleanExtra("enabled", true);
                LogUtil.LOG(getClass(),"ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType="+hwType+",enabled="+enabled);
                DeviceControl.setBacklight(hwType, enabled);

            }else if(action.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME")){
                final String hwType=intent.getStringExtra("hwType");
                String time=intent.getStringExtra("time");
                String zone=intent.getStringExtra("zone");
                LogUtil.LOG(getClass(), "ACT_NOTIFY_HW_SETTIME...hwType="+hwType+",time="+time+",zone="+zone);
                // Time and zone strings are passed on unparsed.
                DeviceControl.setPlayerPair(hwType, time, zone);

            }
        }
    }

    /**
     * Cached install and update times from PackageInfo; 0 means not read yet.
     */
    private static long firstInstallTime=0;
    private static long lastUpdateTime=0;

    private static void notifyHandsnakeBroadcast()
    {
        Context context=MainService.getAppContext();
        // Before onCreate there is no context, so no handshake reply is sent.
        if(context==null){
            return;
        }

        Intent intent = new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
        intent.putExtra("pkgName", MainService.getAppContext().getPackageName());
        intent.putExtra("verName", FileUtils2.getVersionName(MainService.appContext));
        intent.putExtra("verCode", FileUtils2.getVersionCode(MainService.appContext));

        //安装时间和更新时间取自系统的包信息，获取后缓存
        if(firstInstallTime<=0 || lastUpdateTime<=0){
            PackageInfo packageInfo= null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                firstInstallTime=packageInfo.firstInstallTime;
                lastUpdateTime=packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("installTime", firstInstallTime);
        intent.putExtra("updateTime", lastUpdateTime);

        // Sent through IntentBroadcaster, whereas the crash and state notices below use
        // sendBroadcast on the stored context.
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * Reports a crash tagged with module "Guarder"; when no context is stored it is only logged.
     */
    public static void notifyAppCrashBroadcast(long crashTime, String crashInfo)
    {
        LogUtil.LOG(MainService.class,"notifyAppCrashBroadcast..."+crashInfo);
        if (MainService.getAppContext()!=null){
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
            intent.putExtra("module", "Guarder");
            intent.putExtra("time", crashTime);
            intent.putExtra("crash", crashInfo);
            MainService.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Reports a free-text state description in the same way as the crash notice.
     */
    public static void notifyAppStateBroadcast(String desc)
    {
        LogUtil.LOG(MainService.class, "notifyAppStateBroadcast..." + desc);
        if (MainService.getAppContext() != null) {
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
            intent.putExtra("module", "Guarder");
            intent.putExtra("desc", desc);
            MainService.getAppContext().sendBroadcast(intent);
        }
    }

}
