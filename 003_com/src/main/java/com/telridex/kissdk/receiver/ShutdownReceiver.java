package com.telridex.kissdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.ToastUtils;

public class ShutdownReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		AppLog.logForClass(getClass(), "onReceive, Action:" + action);
		if (context == null)
		{
			return;
		}
		if (Intent.ACTION_SHUTDOWN.equals(action) || "android.intent.action.REBOOT".equals(action))
		{
			// The flag is set first, so it is in place whatever happens with the toast. The
			// REBOOT action is matched by its string.
			RuntimeState.shuttingDown = true;
			ToastUtils.showToast(context, context.getString(R.string.shutdownnow));
		}
	}
}
