/*
 * Background loop that wakes every two seconds while MainService.running is set and decides
 * whether to ask for a player restart. A pass is skipped when player checking is off, when the
 * player exited normally, within 16 seconds of the player handshake time, or soon after a touch.
 * Each pass that gets through counts as one abnormal event and broadcasts ACT_RESTART_PLAYER. More
 * than 50 events within a 30-minute window schedule a system reboot instead.
 */
package com.telridex.kiringuarder.watchdog2;

import android.content.Context;
import android.os.Looper;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.control.BroadcastSender;
import com.telridex.kiringuarder.device.DeviceUtils;
import com.telridex.kiringuarder.device.TimeUtils;
import com.telridex.kiringuarder.device.ToastUtils;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

/**
 * 再检测播放器状态的线程
 *
 */
public class PlayerWatchdogThread extends Thread {
    private int abnormalCount = 0;                              //不正常退出的次数,超过50次后,则不再重启播放器了.
    private long windowStartTime=0;                             //计数的起始时间，计数窗口为半个小时
	
	public void run() {
        while(MainService.running) {
             TimeUtils.sleep(2000);

            // 检查播放器.ver 2.
            // 播放器异常退出时,重起播放器.
            if(!AppConfig.isCheckPlayerEnabled()) {
                continue;
            }

            if(MainService.playerIsNormalExit) {
                continue;
            }

            // playerHandsnakeTime is compared with currentTimeMillis, so it is in epoch
            // milliseconds; the player gets 16 s after it before a restart is considered.
            if(System.currentTimeMillis() < (MainService.playerHandsnakeTime+16*1000)) {
                continue;
            }

            //距上次触摸时间未超过AppConfig.getCheckPlayerInterval()秒时，不检测播放器
            if(GuarderReceiver.getLastTouchStamp() > 0 && ((GuarderReceiver.getLastTouchStamp()+(AppConfig.getCheckPlayerInterval()*1000)) > System.currentTimeMillis())){
                // getCheckPlayerInterval is in seconds. With 60 and a touch at time T, checks
                // resume once T + 60000 ms has passed; a stamp of 0 means no touch is recorded.
                continue;
            }

            // A count of 0 opens a new window. After 30 minutes the count drops to 0 and the next
            // pass opens a fresh one; the resetting pass still broadcasts a restart.
            if(abnormalCount == 0) {
                windowStartTime=System.currentTimeMillis();
            }
            if(System.currentTimeMillis() < (windowStartTime+30*60*1000)) {//重起次数是否在30分钟之内
                abnormalCount++;
            } else {
                abnormalCount = 0;
            }
            // Reached on the 51st event in one window; with a two-second sleep per pass, that
            // takes at least about 100 seconds.
            if(abnormalCount > 50) {
                if (AppConfig.isCheckPlayerEnabled()) {
                    // A Looper is prepared so the toast can be shown from this worker thread.
                    // Looper.loop then keeps the thread in its message loop, so no further checks
                    // run while the reboot is pending.
                    if (Looper.myLooper() == null) {
                        Looper. prepare();
                    }
                    Context appContext = MainService.getAppContext();
                    if (appContext != null) {
                        ToastUtils.showAppToast("Reboot system because the player is frequently abnormal!");
                        DeviceUtils.rebootDelayed(MainService.getAppContext(), 2000);
                    }
                    Looper.loop();
                }
                continue;
            }
            BroadcastSender.broadcastAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
		}

    }

}
