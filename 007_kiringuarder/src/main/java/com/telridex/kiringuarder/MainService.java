/*
 * Keeps a long-running service that watches a signage player and carries out device commands sent
 * to it by broadcast. On creation it goes to the foreground, stores the application context in a
 * static field, sets the static running flag and registers LocalReceiver for a fixed set of
 * actions. It also starts the reboot scheduler and the watchdog, and ten seconds later arms the
 * GuarderReceiver listeners. The receiver records player heartbeat, touch and exit state in public
 * static fields, schedules delayed player restarts through the handler and passes hardware extras
 * to DeviceControl. The static notify methods send broadcasts through the stored context and do
 * nothing before the first onCreate.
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

import com.telridex.kiringuarder.mstar.R;
import com.telridex.kiringuarder.receiver.GuarderReceiver;
import com.telridex.kiringuarder.watchdog.PlayerWatchdog;
import com.telridex.kiringuarder.watchdog.RebootScheduler;
import com.telridex.kiringuarder.power.DeviceControl;
import com.telridex.kiringuarder.power.IntentBroadcaster;

import melvirex.Core.FileUtils2;

public class MainService extends Service{

    /**
     * Message code for the delayed player restart; the receiver posts it and the handler turns it
     * into a restart broadcast.
     */
    private static final int what_start_player=1000;

    //通知收到心跳广播
    private static void notifyHandsnakeBroadcast(){
        // Static callers can run before onCreate has stored the context; in that case no broadcast
        // is sent.
        if(getAppContext()==null){
            return;
        }
        Intent intent=new Intent("com.telridex.kirinsignage.ACT_GUARDER_HANDSNAKE");
        intent.putExtra("pkgName",getAppContext().getPackageName());
        intent.putExtra("verName", FileUtils2.getVersionName(appContext));
        intent.putExtra("verCode", FileUtils2.getVersionCode(appContext));
        // The install and update times are looked up once and then cached in static fields. If the
        // lookup fails they stay 0 and the lookup is tried again on the next heartbeat.
        if(firstInstallTime<=0||lastUpdateTime<=0){
            try {
                PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
                firstInstallTime=packageInfo.firstInstallTime;
                lastUpdateTime=packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("installTime",firstInstallTime);
        intent.putExtra("updateTime",lastUpdateTime);
        // Sent through IntentBroadcaster rather than sendBroadcast, unlike the two public notify
        // methods below.
        IntentBroadcaster.sendIncludingBackground(intent);
    }

    //通知播放器Crash广播
    public static void notifyAppCrashBroadcast(long t, String crash){
        AppLog.log(MainService.class, "notifyAppCrashBroadcast..."+crash);
        if(getAppContext()!=null) {
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_APP_CRASH");
            intent.putExtra("module","Guarder");
            intent.putExtra("time", t);
            intent.putExtra("crash", crash);
            // Plain sendBroadcast with no permission, so any registered receiver of this action
            // gets the crash text.
            getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Same pattern as the crash notice: module "Guarder" plus a free-text description, skipped
     * when no context has been stored yet.
     */
    public static void notifyAppStateBroadcast(String desc){
        AppLog.log(MainService.class, "notifyAppStateBroadcast..."+desc);
        if(getAppContext()!=null) {
            Intent intent = new Intent();
            intent.setAction("com.telridex.kirinsignage.ACT_APP_STATE");
            intent.putExtra("module","Guarder");
            intent.putExtra("desc", desc);
            getAppContext().sendBroadcast(intent);
        }
    }


    /**
     * Handles every action registered in onCreate. Each branch reads its extras, logs them and
     * returns, so exactly one branch runs per intent.
     */
    private final class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            // Broadcasts still queued after onDestroy has cleared running are ignored.
            if(!running)
                return;
            String sAction=pIntent.getAction();
            AppLog.log(MainService.class,"onReceive, Action:"+sAction);
            if(sAction.equals("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE")){
                // Stores the heartbeat time and marks the player as not cleanly exited, so a later
                // silence is not taken for a normal exit.
                playerHandsnakeTime=System.currentTimeMillis();
                playerIsNormalExit =false;
                if(AppConfig.getCheckPlayerInterval()){
                    // Cancelling first and then listening again restarts the player-listen timer
                    // from this heartbeat. This is done only when interval checking is enabled in
                    // AppConfig.
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
                // Answers each player heartbeat with this app's own package, version and install
                // times.
                notifyHandsnakeBroadcast();
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_TOUCH_EVENT")){
                // A touch counts as activity too: the stamp is stored and the listen timer is
                // restarted the same way as for a heartbeat.
                GuarderReceiver.setLastTouchStamp(System.currentTimeMillis());
                if(AppConfig.getCheckPlayerInterval()){
                    GuarderReceiver.cancelListenPlayer();
                    GuarderReceiver.listenPlayer();
                }
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT")){
                playerIsNormalExit =true;
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER")){
                // A requested restart counts as a normal exit, so the current stop of the player
                // is not treated as abnormal.
                playerIsNormalExit =true;
                // The delay is in milliseconds and defaults to 1 when the extra is absent.
                int delay=pIntent.getIntExtra("delay",1);
                // Only the latest request is kept. A request for 5000 followed by one for 2000
                // gives a single restart 2000 ms after the second.
                handler.removeMessages(what_start_player);
                handler.sendEmptyMessageDelayed(what_start_player,delay);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_SET_CONFIG")){
                String name=pIntent.getStringExtra("name");
                String value=pIntent.getStringExtra("value");
                AppLog.log(getClass(),"ACT_SET_CONFIG...name="+name+",value="+value);
                // Name and value are passed on as strings, possibly null if the sender left them
                // out.
                AppConfig.setConfig(name,value);
                return;
            }
            //控制硬件广播
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RELATED_TBD")){
                String hwType=pIntent.getStringExtra("hwType");
                String bootTime=pIntent.getStringExtra("bootTime");
                String shutTime=pIntent.getStringExtra("shutTime");
                // A missing "enabled" extra defaults to false, so the schedule call is made with
                // it disabled.
                boolean enable=pIntent.getBooleanExtra("enabled",false);
                AppLog.log(getClass(),"ACT_NOTIFY_HW_RELATED_TBD...hwType="+hwType+",bootTime="+bootTime+",shutTime="+shutTime+",enabled="+enable);
                DeviceControl.scheduleSwitch(hwType,bootTime,shutTime,enable);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_RB")){
                String hwType=pIntent.getStringExtra("hwType");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_RB...hwType="+hwType);
                DeviceControl.reboot(hwType);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SD")){
                String hwType=pIntent.getStringExtra("hwType");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_SD...hwType="+hwType);
                DeviceControl.shutdown(hwType);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_WAKEUP")){
                String hwType=pIntent.getStringExtra("hwType");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_WAKEUP...hwType="+hwType);
                DeviceControl.powerOn(hwType);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_STANDBY")){
                String hwType=pIntent.getStringExtra("hwType");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_STANDBY...hwType="+hwType);
                DeviceControl.standby(hwType);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_DISABLE_BACKLIGHT")){
                String hwType=pIntent.getStringExtra("hwType");
                // Here a missing "enabled" extra defaults to true, the opposite of the scheduling
                // branch.
                boolean enabled=pIntent.getBooleanExtra("enabled",true);
                AppLog.log(getClass(),"ACT_NOTIFY_HW_DISABLE_BACKLIGHT...hwType="+hwType+",enabled="+enabled);
                DeviceControl.setBacklight(hwType,enabled);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SETTIME")){
                String hwType=pIntent.getStringExtra("hwType");
                String time=pIntent.getStringExtra("time");
                String zone=pIntent.getStringExtra("zone");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_SETTIME...hwType="+hwType+",time="+time+",zone="+zone);
                DeviceControl.setPowerSchedule(hwType,time,zone);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_LANGUAGE")){
                String hwType=pIntent.getStringExtra("hwType");
                String lang=pIntent.getStringExtra("lang");
                String country=pIntent.getStringExtra("country");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_SET_LANGUAGE...hwType="+hwType+",lang="+lang+",country="+country);
                DeviceControl.setPlayerPair(hwType,lang,country);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_TZONE")){
                String hwType=pIntent.getStringExtra("hwType");
                String tzone=pIntent.getStringExtra("tzone");
                AppLog.log(getClass(),"ACT_NOTIFY_HW_SET_TZONE...hwType="+hwType+",tzone="+tzone);
                DeviceControl.setAppSetting(hwType,tzone);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_NOTIFY_HW_SET_THEME")){
                String hwType=pIntent.getStringExtra("hwType");
                // A missing theme extra is passed on as 0.
                int theme=pIntent.getIntExtra("theme",0);
                AppLog.log(getClass(),"ACT_NOTIFY_HW_SET_TZONE...hwType="+hwType+",theme="+theme);
                DeviceControl.setPlayerInt(hwType,theme);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_INSTALL_APK")){
                String hwType=pIntent.getStringExtra("hwType");
                String path=pIntent.getStringExtra("apkpath");
                AppLog.log(getClass(),"ACT_INSTALL_APK...hwType="+hwType+",apkpath="+path);
                DeviceControl.setPlayerValue(hwType,path);
                return;
            }
            if(sAction.equals("com.telridex.kirinsignage.ACT_UNINSTALL_APK")){
                String hwType=pIntent.getStringExtra("hwType");
                String pkgName=pIntent.getStringExtra("pkgname");
                AppLog.log(getClass(),"ACT_UNINSTALL_APK...hwType="+hwType+",pkgname="+pkgName);
                DeviceControl.clearPlayerValue(hwType,pkgName);
                return;
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the service.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case what_start_player:
                    // Only what_start_player is handled; any other message code is ignored.
                    IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
                    return;
            }
        }
    };

    /**
     * Held so that onDestroy can unregister the same instance; it is null before onCreate and
     * after onDestroy.
     */
    private BroadcastReceiver localReceiver=null;

    /**
     * Cache for the heartbeat reply; 0 means not yet read.
     */
    private static long firstInstallTime=0,lastUpdateTime=0;

    /**
     * Set in onCreate and never cleared, so the static notify methods keep working after
     * onDestroy.
     */
    private static Context appContext=null;

    /**
     * Set true in onCreate and false in onDestroy. The receiver and StartActivity read it.
     */
    public static boolean running=false,shutdowning=false;
    //播放器上次心跳时间
    public static long playerHandsnakeTime=0;
    //播放器是否正常退出
    public static boolean playerIsNormalExit =true;

    public static Context getAppContext(){ return appContext;}

    /**
     * Uses the package name as the channel id. IMPORTANCE_NONE and PRIORITY_MIN keep the required
     * foreground notification as quiet as the platform allows.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground()
    {
        Notification notification=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = getPackageName();
            String channelName = "KirinGarder Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager  manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_round).setContentTitle(getString(R.string.app_name)+" "+getString(R.string.isrunning)).setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE).build();
        } else {
            notification = new Notification();
        }

        // The notification id must be non-zero for startForeground to accept it.
        startForeground(2,notification);

    }

    @Override
    public IBinder onBind(Intent pIntent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.log(getClass(),"[lifecycle]onCreate...");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Done first on Android O and later, where a service started in the foreground must
            // call startForeground soon after it starts.
            startMyOwnForeground();
        }
        appContext=getApplicationContext();
        // Set before the receiver is registered, so the first delivered broadcast already passes
        // the running check.
        running=true;
        CrashHandler.getInstance().init(getApplicationContext());
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
        filter.addAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
        filter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");
        filter.addAction("com.telridex.kirinsignage.ACT_TOUCH_EVENT");
        filter.addAction("com.telridex.kirinsignage.ACT_DELAY_START_PLAYER");
        //硬件设备相关广播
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
        localReceiver=new LocalReceiver();
        // Only senders that hold the CONTROL permission can deliver these actions to the receiver.
        registerReceiver(localReceiver,filter,"com.telridex.kiringuarder.permission.CONTROL",null);
        //启动定时开关机
        RebootScheduler scheduler=new RebootScheduler();
        // A new scheduler and a new watchdog are created on every onCreate. No reference is kept,
        // so onDestroy does not stop them.
        scheduler.start();
        //启动看门狗
        PlayerWatchdog watchdog=new PlayerWatchdog();
        watchdog.start();
        // Posted through the handler, so onDestroy removes it if the service dies within the ten
        // seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuarderReceiver.listenSelf();
                // Cancelling before listening avoids a second player listener. If interval
                // checking is off, the player is left unwatched.
                GuarderReceiver.cancelListenPlayer();
                if(AppConfig.getCheckPlayerInterval()) {
                    GuarderReceiver.listenPlayer();
                }
            }
        },10000);
    }

    @Override
    public void onDestroy() {
        AppLog.log(getClass(),"[lifecycle]onDestroy...");
        // Null removes every pending entry: the delayed listener setup and any queued player
        // restart.
        handler.removeCallbacksAndMessages(null);
        if(localReceiver!=null){
            unregisterReceiver(localReceiver);
            localReceiver=null;
        }
        running=false;
        super.onDestroy();
    }
}
