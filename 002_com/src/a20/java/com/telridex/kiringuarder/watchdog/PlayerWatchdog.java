/*
 * Polls every two seconds while MainService.running holds, checking how long ago
 * MainService.playerHandsnakeTime was refreshed. While it is stale, each tick broadcasts a
 * restart-player action and counts the tick. Too many stale ticks in one window switch to a
 * delayed system reboot. Checks pause while player checking is disabled or
 * MainService.playerIsNormalExit is set.
 */
package com.telridex.kiringuarder.watchdog;

import android.os.Looper;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.guard.DeviceControl;
import com.telridex.kiringuarder.guard.ToastUtil;
import com.telridex.kiringuarder.guard.AppManager;
import com.telridex.kiringuarder.power.IntentBroadcaster;

public class PlayerWatchdog extends Thread {
    private int abnormalCount = 0;
    private long abnormalWindowStart = 0;

    @Override
    public void run() {
        while (MainService.running) {
            AppManager.sleep(2000);
            if (!AppConfig.isCheckPlayerEnabled() || MainService.playerIsNormalExit) {
                continue;
            }
            // 心跳超过 16 秒没更新，则启动播放器
            if (System.currentTimeMillis() >= MainService.playerHandsnakeTime + 16000) {
                // The first stale tick opens the window and counts as 1. A recovered heartbeat
                // does not reset the count. Only a stale tick that finds the window over 30
                // minutes old sets it to 0, and that tick still restarts the player.
                if (abnormalCount == 0) {
                    abnormalWindowStart = System.currentTimeMillis();
                }
                // 30分钟超过50次异常后则触发硬件重启
                if (System.currentTimeMillis() >= abnormalWindowStart + 1800000) {
                    abnormalCount = 0;
                } else {
                    abnormalCount++;
                }
                if (abnormalCount > 50) {
                    if (AppConfig.isCheckPlayerEnabled()) {
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        if (MainService.getAppContext() != null) {
                            ToastUtil.showAppToast("Reboot system because the player is frequently abnormal!");
                            DeviceControl.rebootDelayed(MainService.getAppContext(), 2000);
                        }
                        // loop() blocks this thread from here on, so no polling happens after a
                        // reboot is requested.
                        Looper.loop();
                    }
                } else {
                    IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
                }
            }
        }
    }
}
