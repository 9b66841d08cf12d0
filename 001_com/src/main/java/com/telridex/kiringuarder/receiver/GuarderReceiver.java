/*
 * Acts as an alarm-driven watchdog for the main service and a separate player app. listenSelf and
 * listenPlayer schedule repeating alarms that send ACT_CHECK_SELF and ACT_CHECK_PLAYER back to
 * this receiver. onReceive then restarts the main service if its running flag is down, or makes
 * sure the player is installed, running and in the foreground, relaunching it as needed.
 * ACT_RESTART_PLAYER forces a kill-and-relaunch, limited to once per 10 seconds. Each static
 * method returns early while MainService has no app context.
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
import com.telridex.kiringuarder.device.AppUtils;
import com.telridex.kiringuarder.device.DeviceUtils;
import com.telridex.kiringuarder.device.TimeUtils;

public class GuarderReceiver extends BroadcastReceiver {
  //检查自己
  public static final String ACT_CHECK_SELF = "com.telridex.kiringuarder.ACT_CHECK_SELF";
  //检查Player
  public static final String ACT_CHECK_PLAYER = "com.telridex.kiringuarder.ACT_CHECK_PLAYER";
  //重启Player
  public static final String ACT_RESTART_PLAYER = "com.telridex.kiringuarder.ACT_RESTART_PLAYER";

  /**
   * Only stored and returned by the two accessors; nothing else in this class reads it.
   */
  private static long lastTouchStamp = 0;
  /**
   * Wall-clock time of the last forced restart, used for the 10-second limit. It starts at 0, so
   * the first request passes the limit check.
   */
  private static long lastForceRestartPlayer = 0;

  public static void cancelListenPlayer() {
    if(MainService.getAppContext() == null){
      return;
    }
    Intent intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);
    intent.setAction(ACT_CHECK_PLAYER);
    // Uses the same component, action and request code 0 as listenPlayer, so the PendingIntents
    // match and cancel removes that alarm.
    PendingIntent pintent = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent,
            PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      alarmManager.cancel(pintent);
    }
  }

  private void forcePlayerRestart(){
    if(MainService.getAppContext() == null){
      return;
    }
    // Example: after a restart at time T, any request before T + 10000 ms returns here. The stamp
    // is set only after the screen check below, so requests made while the screen is off don't
    // start a new window.
    if(System.currentTimeMillis() < lastForceRestartPlayer + 10 * 1000){
      return;
    }

    PowerManager powerManager = (PowerManager) MainService.getAppContext().getSystemService(Context.POWER_SERVICE);
    if (powerManager.isScreenOn() == false) {
      AppLog.log(GuarderReceiver.class, "MainReceiver.onReceive...screen is OFF, dont restart Player.");
      return;
    }

    lastForceRestartPlayer = System.currentTimeMillis();
    MainService.notifyAppStateBroadcast("Force restart "
            + AppConfig.getPlayerPackageName()
            + " because FORCE.");
    // 先杀,再启动
    AppUtils.killApp(AppConfig.getPlayerPackageName());
    // 稍等一下
    TimeUtils.sleep(100);
    // 启动
    AppUtils.startActivity(MainService.getAppContext(), AppConfig.getPlayerPackageName(), AppConfig.getPlayerStartActivity(), null);
  }

  public static long getLastTouchStamp() {
    return lastTouchStamp;
  }

  public static void listenPlayer() {
    if(MainService.getAppContext() == null){
      return;
    }
    Intent intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);
    intent.setAction(ACT_CHECK_PLAYER);
    PendingIntent pintent = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent,
            PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      // ELAPSED_REALTIME counts from boot and does not wake the device. The interval is in
      // seconds: 30 gives a first check 30000 ms from now and then one every 30000 ms. Calling
      // again replaces the earlier alarm, because the PendingIntent matches.
      alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
              SystemClock.elapsedRealtime() + AppConfig.getCheckPlayerInterval() * 1000,
              AppConfig.getCheckPlayerInterval() * 1000,
              pintent);
    }
  }

  public static void listenSelf() {
    if(MainService.getAppContext() == null){
      return;
    }
    Intent intent = new Intent(MainService.getAppContext(), GuarderReceiver.class);
    intent.setAction(ACT_CHECK_SELF);
    PendingIntent pintent = PendingIntent.getBroadcast(MainService.getAppContext(), 0, intent,
            PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) MainService.getAppContext().getSystemService(Context.ALARM_SERVICE);
    // Any existing self-check alarm is cancelled, then a new one fires every 10 seconds, starting
    // 10 seconds from now.
    alarmManager.cancel(pintent);
    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 10 * 1000, 10 * 1000, pintent);
  }

  public static void setLastTouchStamp(long lastTouchStamp) {
    GuarderReceiver.lastTouchStamp = lastTouchStamp;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    //intent就是广播中存在的Intent
    String action = intent.getAction();
    AppLog.log( getClass(), "onReceive, Action:" + action);

    if (context == null) {
      return;
    }
    // The main service is started through AppUtils only when its running flag is false; otherwise
    // this tick does nothing.
    if (ACT_CHECK_SELF.equals(action)) {
      if(MainService.running == false) {
          AppUtils.startService(context, context.getPackageName(), MainService.class.getName(), "");
      }
    }
    else if (ACT_CHECK_PLAYER.equals(action)) {
        // 检查player，需要检查启动的包名是否已经安装
        if(MainService.getAppContext() == null){
          return;
        }

        // A disabled check or a screen that is off skips the whole check, so the player is never
        // restarted while the display is off.
        if(AppConfig.isCheckPlayerEnabled() == false){
          return;
        }

      PowerManager powerManager = (PowerManager) MainService.getAppContext().getSystemService(Context.POWER_SERVICE);
      if (powerManager.isScreenOn() == false) {
        AppLog.log(GuarderReceiver.class, "MainReceiver.onReceive...screen is OFF, dont check Player.");
        return;
      }

        if (AppUtils.isInstalled(AppConfig.getPlayerPackageName()) == true) {
            // 没有界面,或者是IVA模组
            if(AppConfig.isNoneUi() || DeviceUtils.isIvaModel()){
              if (AppUtils.isRunning(AppConfig.getPlayerPackageName()) == false) {
                AppUtils.startService(context, AppConfig.getPlayerPackageName(), AppConfig.getPlayerMainService(), "idlertime");
              }
              return ;
            }

            // If the player is already in the foreground nothing is done. Otherwise a running
            // background instance is killed and relaunched, and a stopped one is launched with the
            // idlertime argument.
            if (AppUtils.isForeground(AppConfig.getPlayerPackageName()) == false) {
              // 在运行但不在前台
              if (AppUtils.isRunning(AppConfig.getPlayerPackageName()) == true) {
                MainService.notifyAppStateBroadcast("Force restart "
                        + AppConfig.getPlayerPackageName()
                        + " because not running.");
                // 先杀,再启动
                AppUtils.killApp(AppConfig.getPlayerPackageName());
                // 稍等一下
                TimeUtils.sleep(100);

                // 启动
                AppUtils.startActivity(context, AppConfig.getPlayerPackageName(), AppConfig.getPlayerStartActivity(), null);
              }
              // 没有运行,直接启动
              else {
                AppUtils.startActivity(context, AppConfig.getPlayerPackageName(), AppConfig.getPlayerStartActivity(), "idlertime");
              }
            }
        } else {
            AppLog.log(GuarderReceiver.class, "MainReceiver.onReceive...KirinSignage is NOT INSTALL.");
        }
    }
    else if (ACT_RESTART_PLAYER.equals(action)) {
      forcePlayerRestart();
    }
  }

}
