/*
 * Every two seconds, while MainService.running holds and AppConfig.getCheckPlayerInterval2() is
 * true, compares the current second of the day with the HH:MM time from
 * AppConfig.getForceRebootAt(). On a match it announces, shows a toast and requests a delayed
 * reboot. An interrupt ends the thread.
 */
package com.telridex.kiringuarder.watchdog;

import android.os.Looper;
import android.os.SystemClock;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.guard.AppManager;
import com.telridex.kiringuarder.guard.DeviceControl;
import com.telridex.kiringuarder.guard.ToastUtil;

public class RebootScheduler extends Thread {
    @Override
    public void run() {
        try {
            while (MainService.running) {
                Thread.sleep(2000);
                if (AppConfig.getCheckPlayerInterval2()) {
                    long now = AppManager.currentSecondsOfDay();
                    String forceRebootAt = AppConfig.getForceRebootAt();
                    int hour = 0, minute = 0;
                    // A null or empty setting leaves the target at 0, that is midnight. A value
                    // without a colon, or with non-numeric parts, skips every tick and so never
                    // reboots.
                    if (forceRebootAt != null && !forceRebootAt.isEmpty()) {
                        try {
                            String[] parts = forceRebootAt.split(":");
                            hour = Integer.valueOf(parts[0]);
                            minute = Integer.valueOf(parts[1]);
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            continue;
                        }
                    }
                    long targetSeconds = hour * 3600 + minute * 60;
                    // The window is three seconds wide: "03:30" gives 12600, which matches 12600
                    // to 12602, so a two-second poll lands inside it. No reboot happens in the
                    // first 600000 ms (ten minutes) of uptime.
                    if (now >= targetSeconds && now <= targetSeconds + 2 &&
                            SystemClock.elapsedRealtime() > 10 * 60 * 1000) {
                        MainService.notifyAppStateBroadcast("Reboot system, because ForceRebootAt...time:" + forceRebootAt);
                        Looper.prepare();
                        ToastUtil.showToast(MainService.getAppContext(), "Reboot system, because ForceRebootAt...time:" + forceRebootAt);
                        DeviceControl.rebootDelayed(MainService.getAppContext(), 1000);
                        // loop() blocks this thread, so the scheduler stops polling once the
                        // reboot is requested.
                        Looper.loop();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
