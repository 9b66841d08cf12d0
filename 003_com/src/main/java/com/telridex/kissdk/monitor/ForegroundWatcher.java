package com.telridex.kissdk.monitor;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.record.StartupWorkerA;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;

/**
 * Polls the top app every 2 s while clientRunning holds and records how long each app stayed in
 * front.
 */
public class ForegroundWatcher extends Thread
{
	@Override
	public void run()
	{
		if ("IntellyVA".equals(AppSettings.getMetaData(AppSettings.getContext(), "Melvirex_OEM", "")))
		{
			//不做任何处理
			return;
		}
		ArrayList<String> ignoredApps = new ArrayList<String>();
		ignoredApps.add("com.fqcx.Launcher");
		ignoredApps.add("com.telridex.ViHome");
		ignoredApps.add("com.telridex.ViOTT");
		ignoredApps.add("com.android.launcher");
		ignoredApps.add("com.android.launcher2");
		ignoredApps.add("com.android.launcher3");
		
		String lastTopApp = null;
		String topApp = null;
		long startTime = 0;
		while (RuntimeState.clientRunning)
		{
			topApp = AppUtils.getTopProcessName();
			// A null or empty reading is skipped, so the current app's time keeps running.
			if (topApp != null && !topApp.isEmpty())
			{
				if (!topApp.equals(lastTopApp))
				{
					if (lastTopApp != null && !ignoredApps.contains(lastTopApp))
					{
						//上个APP不是忽略的APP才记录运行时间
						StartupWorkerA.recordAppRun(lastTopApp, "R", startTime);
					}
					// Start time is taken when the change is seen, so durations are only as exact
					// as the 2 s poll.
					startTime = System.currentTimeMillis();
					AppLog.logForClass(ForegroundWatcher.class, "getForegroundApp...topapp=" + topApp);
					lastTopApp = topApp;
				}
			}
			SystemUtil.sleepQuietly(2000);
		}
		
		// This last record does not check ignoredApps.
		if (lastTopApp != null)
		{
			//记录退出时最后一个APP的运行时间
			StartupWorkerA.recordAppRun(lastTopApp, "R", startTime);
		}
	}
}
