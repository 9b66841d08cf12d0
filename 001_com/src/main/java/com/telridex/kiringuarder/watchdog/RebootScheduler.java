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
				// 判断是否到达限制重启时间
				if (!AppConfig.isForceRebootEnabled()) continue;
				
				long nowSeconds = AppManager.currentSecondsOfDay();
				String forceRebootTime = AppConfig.getForceRebootAt();
				int hour = 0;
				int min = 0;
				if (forceRebootTime != null && !forceRebootTime.isEmpty()) {
					String[] tmp = forceRebootTime.split(":");
					try {
						hour = Integer.valueOf(tmp[0]);
						min = Integer.valueOf(tmp[1]);
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						continue;
					}
				}
				// For example, "03:30" gives 3*3600 + 30*60 = 12600 seconds of the day.
				long rebootSeconds = hour * 60 * 60 + min * 60;
				
				// 开机十分钟内不重启
				if (SystemClock.elapsedRealtime() <= 10 * 60 * 1000) continue;
				
				// 允许的误差
				if (nowSeconds >= rebootSeconds && nowSeconds <= rebootSeconds + 2) {
					// The match window is three seconds (rebootSeconds to rebootSeconds+2), wider
					// than the 2 s poll, so one poll lands in it. No reboot happens in the first ten
					// minutes after boot. Looper.loop then blocks this thread.
					MainService.notifyAppStateBroadcast("Reboot system, because ForceRebootAt...time:" + forceRebootTime);
					Looper.prepare();
					ToastUtil.showToast(MainService.getAppContext(), "Reboot system, because ForceRebootAt...time:" + forceRebootTime);
					DeviceControl.rebootDelayed(MainService.getAppContext(), 1000);
					Looper.loop();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
