package com.telridex.kissdk.monitor;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.SystemAppUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class AutoRemover extends Thread
{
	String[]removePkgs = null;
	
	private void loadPackageList()
	{
		removePkgs = null;
		
		// Comma-separated list, with entries used as given and not trimmed. An empty setting
		// leaves removePkgs null.
		String _pkgs = AppSettings.getSettingValue("AutoRemovePkgs", "");
		if (_pkgs == null || _pkgs.isEmpty())
		{
			return;
		}
		
		removePkgs = _pkgs.split(",");
	}
	
	private void handlePackage(String pkg)
	{
		if (AppUtils.isSystemApp(pkg))
		{
			removeSysApp(pkg);
		}
		else
		{
			if (AppUtils.isInstalled(pkg))
			{
				AppUtils.uninstallApk(pkg);
			}
		}
	}
	
	/**
	 * Needs root. Returns true only when both the system APK and the app data are gone.
	 */
	private boolean removeSysApp(String pkg)
	{
		boolean rooted = root.check.RootChecker.isRooted();
		boolean ret = false;
		String trace = "";
		if (!rooted)
		{
			trace = "removeSysAppIf...NOT ROOT. " + pkg;
		}
		else
		{
			boolean mountedRw = SystemAppUtils.remountSystem(true);
			if (!mountedRw)
			{
				AppLog.logForClass(AutoRemover.class, "removeSysAppIf...CAN NOT remount system");
				return false;
			}
			// Waits 2 s after the read-write remount before reading the app info.
			SystemUtil.sleepQuietly(2000);
			ApplicationInfo applicationInfo = AppUtils.getApplicationInfo2(pkg);
			if (applicationInfo == null)
			{
				SystemAppUtils.remountSystem(false);
				return false;
			}
			// processName is used as the APK name, falling back to the package name when it is
			// empty.
			String apkName = applicationInfo.processName;
			if (apkName == null || apkName.isEmpty())
			{
				apkName = pkg;
			}
			SystemAppUtils.deleteSystemApp(apkName);
			SystemAppUtils.uninstallApp(pkg);
			ret = !SystemAppUtils.isSystemAppExists(apkName);
			ret = ret && !SystemAppUtils.isAppDataExists(pkg);
			trace = "removeSysAppIf...ret=" + ret + ",apkName=" + apkName + ",pkg=" + pkg;
		}
		
		AppLog.logForClass(AutoRemover.class, trace);
		return ret;
	}
	
	@Override
	public void run()
	{
		int randSleepTime = 30000;
		
		// The list is reloaded only after it was found empty. A non-empty list is kept until
		// clientRunning ends, and then the loop breaks.
		outer:
		while (true)
		{
			loadPackageList();
			while (RuntimeState.clientRunning)
			{
				if (removePkgs == null || removePkgs.length <= 0)
				{
					//列表为空时等待后重新加载列表
					SystemUtil.sleepQuietly(60 * 1000);
					continue outer;
				}
				
				Activity currentActivity = RuntimeState.getCurrentActivity();
				// Packages are handled only while an activity is current. Otherwise this pass is
				// skipped until after the 30 s wait.
				if (currentActivity != null)
				{
					//逐个处理列表中的包
					for (String pkg : removePkgs)
					{
						handlePackage(pkg);
					}
				}
				//等待 randSleepTime (单位：毫秒) 后再次处理
				SystemUtil.sleepQuietly(randSleepTime);
			}
			break;
		}
	}
}
