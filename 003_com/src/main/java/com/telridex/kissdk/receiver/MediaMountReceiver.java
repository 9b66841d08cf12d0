package com.telridex.kissdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kissdk.AppLog;

public class MediaMountReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Only mount and unmount/eject are forwarded under the app's own actions. Scanner events
		// are only logged.
		String action = intent.getAction();
		AppLog.logForClass(getClass(), "onReceive, Action:" + action);
		Intent targetIntent = new Intent();
		
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
		{
			targetIntent.setAction("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED");
			String path = intent.getDataString();
			AppLog.logForClass(MediaMountReceiver.class, "MediaMountReceiver.MEDIA_MOUNTED, Data:" + path);
			if (intent.getData() != null)
			{
				String file = intent.getData().getPath();
				AppLog.logForClass(MediaMountReceiver.class, "MediaMountReceiver.MEDIA_MOUNTED, Path:" + file);
				// The extra holds the URI path without its scheme, and is left out when the intent
				// has no data.
				targetIntent.putExtra("path", intent.getData().getPath());
			}
		}
		else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED) ||
			action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
		{
			String path = intent.getDataString();
			AppLog.logForClass(MediaMountReceiver.class, "MediaMountReceiver.MEDIA_SCANNER_STARTED or MEDIA_SCANNER_FINISHED, Data:" + path);
		}
		else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_EJECT))
		{
			targetIntent.setAction("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED");
		}
		
		// An unset action means this intent was not one to forward, so nothing is sent.
		if (targetIntent.getAction() != null)
		{
			context.sendBroadcast(targetIntent);
		}
		
	}
}
