package com.telridex.kiringuarder.watchdog;

import android.os.Looper;

import com.telridex.kiringuarder.AppConfig;
import com.telridex.kiringuarder.MainService;
import com.telridex.kiringuarder.guard.AppManager;
import com.telridex.kiringuarder.guard.DeviceControl;
import com.telridex.kiringuarder.guard.ToastUtil;
import com.telridex.kiringuarder.power.IntentBroadcaster;
import com.telridex.kiringuarder.receiver.GuarderReceiver;

/**
 * Every 2 s, asks the player to restart once its last handshake is more than 16 s old. It skips
 * this when the player exited normally or the screen was touched within getCheckPlayerInterval2()
 * seconds.
 */
public class PlayerWatchdog extends Thread {
	private long abnormalWindowStart = 0;
	private int abnormalCount = 0;
	
	@Override
	public void run() {
        while (MainService.running) {
			AppManager.sleep(2000);
			//监测看门狗超时
			if (!AppConfig.isCheckPlayerEnabled()) continue;
			if (MainService.playerIsNormalExit) continue;
        	if (System.currentTimeMillis() < MainService.playerHandsnakeTime + 16000) continue;
        	//在设定的时间内触摸过屏幕，则不执行这项功能
        	if (GuarderReceiver.getLastTouchStamp() > 0 && GuarderReceiver.getLastTouchStamp() + AppConfig.getCheckPlayerInterval() * 1000 > System.currentTimeMillis()) continue;

        	//判断期间重复重启播放器的次数
        	if (abnormalCount == 0) abnormalWindowStart = System.currentTimeMillis();
        	// Counts restarts in a 30-minute window that starts at the first one. When the window
        	// passes, the count drops to 0. The 51st restart inside one window reboots the system
        	// instead.
        	abnormalCount = System.currentTimeMillis() < abnormalWindowStart + 30 * 60 * 1000 ? abnormalCount + 1 : 0;
        	if (abnormalCount > 50){
        		//重启无效，重启系统
        		if (AppConfig.isCheckPlayerEnabled()){
                	if (Looper.myLooper() == null) Looper.prepare();
                	//开始重启系统
                	if (MainService.getAppContext() != null){
                		ToastUtil.showAppToast("Reboot system because the player is frequently abnormal!");
                		DeviceControl.rebootDelayed(MainService.getAppContext(), 2000);
                	}
                	// Looper.loop blocks this thread, so the watchdog stops checking from here on.
                	Looper.loop();
        		}
        		continue;
        	}
        	
        	IntentBroadcaster.sendAction("com.telridex.kiringuarder.ACT_RESTART_PLAYER");
        }
	}
}
