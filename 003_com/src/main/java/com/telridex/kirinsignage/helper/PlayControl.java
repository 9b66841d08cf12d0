/*
 * Sends playback commands to the signage player as package broadcasts and maps IoT switch messages
 * onto those commands. Most methods only build an intent carrying a screen name, delay, mark or
 * content id; the screen extra is keyed "scr" except in stopPlay and restorePlay, which use
 * "monitor". handleIotSignal keeps two static timestamps between calls: one times how long a
 * visitor GPIO stays triggered, the other throttles pickup alerts. Current playback is read back
 * through MainActivity.
 */
package com.telridex.kirinsignage.helper;

import android.content.Intent;

import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.records.PickupLogger;
import com.telridex.kirinsignage.records.VisitorLogger;
import com.telridex.kirinsignage.iot.IotMessage;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class PlayControl {
    public static ContentInfo getPlayData(String monitor) {
        return MainActivity.getNowPlayData(monitor);
    }

    public static ContentInfo getDefaultPlayData(){
        return getPlayData("A");
    }

    public static boolean isMainActivityRunning() {
        return RuntimeState.getCurrentActivity() != null && RuntimeState.getCurrentActivity() instanceof MainActivity;
    }

    public static void playBackContent(String monitor){
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT");
        if (monitor != null) {
            intent.putExtra("scr", monitor);
        }
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    /**
     * Returns false without broadcasting when ctid is negative or ContentManager.alwaysAccept
     * rejects the id and md5; true only means the play request was broadcast.
     */
    public static boolean playContent(int ctid, String md5) {
        if (ctid < 0) {
            return false;
        }
        boolean result = ContentManager.alwaysAccept(ctid, md5);
        if (!result) {
            return false;
        }
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_CONTENT");
        intent.putExtra("ctid", ctid);
        intent.putExtra("md5", md5);
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }

    /**
     * Switching on is skipped if screen A already plays content marked "HDMI", so repeated calls
     * do not restart it; switching off advances screen A only when that HDMI content is what is
     * playing, leaving other content alone.
     */
    public static void setHdmiMode(boolean isHdmi) {
        ContentInfo curPlay = getDefaultPlayData();
        if (isHdmi) {
            if (curPlay != null && "HDMI".equals(curPlay.getMark())) {
                return;
            }
            playMark("HDMI", "A");
        } else {
            if(curPlay != null && "HDMI".equals(curPlay.getMark())) {
                playNextOnScreen("A");
            }
        }
    }

    /**
     * Start of the current visitor GPIO activation in milliseconds; 0 means no activation is open.
     */
    private static long iotStartTime;
    /**
     * Time of the last accepted pickup alert, used to drop alerts arriving within 2 seconds of it.
     */
    private static long lastAlertTime;

    /**
     * Only messages of type "sw" are handled; null data, unparsable data or other types return
     * false.
     */
    public static boolean handleIotSignal(byte addr, String data) {
        if (data == null) {
            return false;
        }
        IotMessage iotdata = IotMessage.loadData(data);
        if (iotdata == null) {
            return false;
        }
        boolean isGpioOk = "sw".equals(iotdata.getT());
        if (!isGpioOk) {
            return  false;
        }
        // An unset or non-numeric IotVisitorRecordGPIO gives -1, which turns the visitor branch
        // off.
        int vpId = SystemUtil.parseIntOr(AppSettings.readSetting("IotVisitorRecordGPIO", "", ""), -1);
        int id = iotdata.getId();
        // The IotTriggerVal2 value opens a timing window and any other value closes it and logs
        // its whole seconds, e.g. opened at 10000 ms and closed at 22500 ms logs 12. A close
        // without an open logs nothing; this branch always returns true.
        if (vpId >= 0 && id == vpId) {
            String trigger2 = AppSettings.readSetting("IotTriggerVal2", "", "1");
            if (trigger2.equals(iotdata.getV())) {
                iotStartTime = System.currentTimeMillis();
            } else {
                if (iotStartTime > 0) {
                    long curTime = System.currentTimeMillis();
                    int duration = (int)((curTime - iotStartTime)/1000);
                    iotStartTime = 0;
                    VisitorLogger.logVisitorDetail(null, 0,0, duration, 0);
                }
            }
            return true;
        }

        boolean ret = false;
        String trigger = AppSettings.readSetting("IotTriggerVal", "", "0");
        // Each other switch id maps to its own content mark on screen A, e.g. id 5 plays mark
        // "MP5".
        String mark = "MP" + id;
        if (trigger.equals(iotdata.getV())) {
            // With the last alert at 10000 ms, a trigger at 11500 ms is dropped and one at 12001
            // ms accepted; only accepted alerts move the timestamp.
            if (lastAlertTime + 2000 < System.currentTimeMillis()) {
                lastAlertTime = System.currentTimeMillis();
                PickupLogger.logPickup(id + "", true);
                // MPdelay1 defaults to 0, so alert content plays at once unless a delay is
                // configured.
                int delay1 = SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay1", "", ""), 0);
                AppLog.logForClass(PlayControl.class, "playIotAlert...playMark...mark="+mark);
                ret = playMarkDelayed(mark, "A", delay1);
            } else {
                AppLog.logForClass(PlayControl.class, "playIotAlert...playMark...TIME INVALID, mark="+mark);
            }
        } else {
            // Any value other than IotTriggerVal counts as release; screen A returns to normal
            // play, by default after 5000 ms, only when MPreleaseToNormal is "1", which is the
            // default, and otherwise false is returned.
            boolean releaseToNormal = "1".equals(AppSettings.readSetting("MPreleaseToNormal", "", "1"));
            if (releaseToNormal) {
                PickupLogger.logPickup(id+"", false);
                int delay2 = SystemUtil.parseIntOr(AppSettings.readSetting("MPdelay2", "", ""), 5000);
                AppLog.logForClass(PlayControl.class, "playIotAlert...playNormal...mark="+mark);
                playNextDelayed("A", delay2);
                ret = true;
            }
        }
        return ret;
    }

    public static boolean playMark(String mark, String screen) {
        return playMarkDelayed(mark, screen, 0);
    }

    /**
     * A null or empty mark returns false without sending anything; the delay goes to the receiver
     * in milliseconds.
     */
    public static boolean playMarkDelayed(String mark, String screen, int delayMs) {
        if (mark == null || mark.isEmpty()) {
            return false;
        }
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT");
        intent.putExtra("mark", mark);
        intent.putExtra("scr", screen);
        intent.putExtra("delay", delayMs);
        BroadcastHelper.sendPackageBroadcast(intent);
        return true;
    }

    public static void playNextOnScreen(String monitor){
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT");
        if (monitor != null) {
            intent.putExtra("scr", monitor);
        }
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void playNextImmediate(String monitor){
        playNextDelayed(monitor, 0);
    }

    /**
     * Unlike playNextOnScreen, the screen extra is always set here, even when monitor is null.
     */
    public static void playNextDelayed(String monitor, int delay){
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT");
        intent.putExtra("scr", monitor);
        intent.putExtra("delay", delay);
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void stopPlay(String scrname){
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_STOP_PLAY");
        if (scrname != null) {
            intent.putExtra("monitor", scrname);
        }
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void playPrev(String scrname){
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT");
        if (scrname != null) {
            intent.putExtra("scr", scrname);
        }
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void restorePlay(String scrname) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_RESTORE_PLAY");
        if (scrname != null) {
            intent.putExtra("monitor", scrname);
        }
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    /**
     * Sends the restore action with no monitor extra, unlike restorePlay given a screen name.
     */
    public static void restorePlayAll() {
        BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_RESTORE_PLAY");
    }

    public static void showAlarm(String msg, String area, int plong) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_SHOW_ALARM");
        intent.putExtra("text", msg);
        intent.putExtra("area", area);
        intent.putExtra("plong", plong);
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void showAlarmPlong(String msg, int plong) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_SHOW_ALARM");
        intent.putExtra("text", msg);
        intent.putExtra("plong", plong);
        BroadcastHelper.sendPackageBroadcast(intent);
    }

    public static void startMainActivity(){
        // Does nothing when MainActivity is already in the foreground; NEW_TASK lets the start
        // work from a context that is not an Activity.
        if (!AppUtils.isAppForeground(MainActivity.class.getName())) {
            Intent intent = new Intent(AppSettings.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(0x20000000);//Intent.FLAG_ACTIVITY_SINGLE_TOP
            AppSettings.getContext().startActivity(intent);
            AppLog.logForClass(PlayControl.class, "start MainActivity....");
        }
    }

}
