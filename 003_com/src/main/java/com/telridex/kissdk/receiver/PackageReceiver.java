package com.telridex.kissdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.record.StartupWorkerA;

public class PackageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		AppLog.logForClass(getClass(), "onReceive, Action:" + action);
		
		String pkg;
		String type;
		if (Intent.ACTION_PACKAGE_ADDED.equals(action))
		{
			// getDataString keeps the "package:" scheme prefix, so pkg is recorded in that form.
			pkg = intent.getDataString();
			// "I" marks an install and "U" a removal.
			type = "I";
		}
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
		{
			pkg = intent.getDataString();
			type = "U";
		}
		else
		{
			return;
		}
		
		StartupWorkerA.recordPackageEvent(pkg, type);
	}
}
