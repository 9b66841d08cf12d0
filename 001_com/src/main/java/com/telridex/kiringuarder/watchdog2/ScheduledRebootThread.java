/*
 * Loop that wakes every two seconds while MainService.running is set and forced reboot is enabled.
 * It compares the local time of day with the HH:mm value from AppConfig.getForceRebootAt. On a
 * match it announces the reboot by broadcast and toast, schedules DeviceUtils.rebootDelayed, then
 * parks the thread in a Looper.
 */
package com.telridex.kiringuarder.watchdog2;

import android.os.Looper;
import android.os.SystemClock;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.device.DeviceUtils;
import com.telridex.kiringuarder.device.TimeUtils;
import com.telridex.kiringuarder.device.ToastUtils;

public class ScheduledRebootThread extends Thread {

    public void run() {
        try {
            long now;
            int hh, mm;
            long timevalue;
            String str_rebreetm;
            String[] t;
            long rebreetime;
            while(MainService.running) {
                Thread.sleep(2000);
                if(!AppConfig.isForceRebootEnabled()) {	continue; }
                now =TimeUtils.getSecondsOfDay();
                str_rebreetm = AppConfig.getForceRebootAt();
                // A null or empty setting leaves hh and mm at 0, meaning midnight; a value that
                // fails to parse skips the pass.
                hh=0; mm=0;
                if(str_rebreetm != null && !str_rebreetm.isEmpty()) {
                    t = str_rebreetm.split(":");
                    try {
                        hh = Integer.valueOf(t[0]);
                        mm = Integer.valueOf(t[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        continue;
                    }
                }
                // For 03:30 the target is 3*3600 + 30*60 = 12600 seconds of the day.
                timevalue = hh * 60*60;
                timevalue = timevalue + mm * 60;

                rebreetime = timevalue;
                // The match window covers the target second and the two after it, so a two-second
                // poll normally lands in it.
                if(now < rebreetime) {
                    continue;
                }
                if(now > rebreetime + 2) {
                    continue;
                }
                // No reboot within the first ten minutes of uptime, so a device that just rebooted
                // at the target time does not reboot again in the same window.
                if(SystemClock.elapsedRealtime() <= 10*60*1000) {
                    continue;
                }
                MainService.notifyAppStateBroadcast("Reboot system, because ForceRebootAt...time:"+str_rebreetm);
                // Looper.prepare lets the toast be shown from this thread; Looper.loop then blocks
                // the thread and ends the polling.
                Looper. prepare();
                ToastUtils.showToast(MainService.getAppContext(), "Reboot system, because ForceRebootAt...time:"+str_rebreetm);
                DeviceUtils.rebootDelayed(MainService.getAppContext(), 1000);
                Looper.loop();
            }
        } catch(InterruptedException e) {
            // An interrupt during the sleep ends the thread.
            e.printStackTrace();
        }
    }
}
