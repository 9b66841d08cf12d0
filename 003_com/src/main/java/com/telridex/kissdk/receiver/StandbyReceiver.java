package com.telridex.kissdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.OsdkCommands;
import com.telridex.kissdk.utils.SysControlUtils;

public class StandbyReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		AppLog.logForClass(getClass(), "onReceive...act=" + action);
		// Wakeup turns the screen on with a 1 s wake lock, then asks for a reboot after 100 ms.
		if ("com.telridex.kirinsignage.ACT_SYS_WAKEUP".equals(action))
		{
			//点亮屏幕
			PowerManager.WakeLock m_wakelock = null;
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm != null)
			{
				m_wakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
					PowerManager.ON_AFTER_RELEASE |
					PowerManager.FULL_WAKE_LOCK, "");
				if (m_wakelock != null)
				{
					m_wakelock.acquire(1000);
				}
			}
			SysControlUtils.rebootDelayed(context, 100);
			if (m_wakelock != null)
			{
				// Released right after the reboot request, so the lock is held only across that
				// call.
				m_wakelock.release();
			}
		}
		else if ("com.telridex.kirinsignage.ACT_SYS_STANDBY".equals(action))
		{
			//广播自身关闭
			BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_FORCE_EXIT");
			// Other parts are told to exit before the device enters standby.
			SysControlUtils.standby(AppSettings.getContext());
		}
		else if ("com.telridex.kirinsignage.ACT_FALSE_WAKEUP".equals(action))
		{
			// The false wakeup and standby actions go through OsdkCommands, not through the real
			// power calls.
			OsdkCommands.fakeWakeup();
		}
		else if ("com.telridex.kirinsignage.ACT_FALSE_STANDBY".equals(action))
		{
			OsdkCommands.enterFakeStandby();
		}
	}
}
