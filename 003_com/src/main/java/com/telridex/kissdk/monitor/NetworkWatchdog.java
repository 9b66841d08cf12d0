package com.telridex.kissdk.monitor;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class NetworkWatchdog extends Thread
{
	@Override
	public void run()
	{
		int failCount = 0;
		while (RuntimeState.clientRunning)
		{
			SystemUtil.sleepQuietly(10 * 1000);
			if (NetworkUtils2.isNetworkConnected(AppSettings.getContext()))
			{
				failCount = 0;
				continue;
			}
			// Checks every 10 s. The seventh failure in a row (about 70 s) is the first that can
			// reboot, and each later failed check tries again.
			failCount++;
			if (failCount <= 6)
			{
				continue;
			}
			//大约一分钟，网络断了，就重启
			String force = AppSettings.readSetting("ForceRebootNetInvalid", "", "");
			if ("1".equals(force))
			{
				AppLog.logForClass(NetworkWatchdog.class, "Force reboot because network invalid.");
				SysControlUtils.reboot(AppSettings.getContext());
			}
		}
	}
}
