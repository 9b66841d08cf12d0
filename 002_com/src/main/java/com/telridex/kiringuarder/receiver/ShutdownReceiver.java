/*
 * Sets the static MainService.shutdowning flag when a shutdown or reboot broadcast arrives; this
 * receiver never clears it.
 */
package com.telridex.kiringuarder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;

public class ShutdownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		    AppLog.log(this.getClass(),"onReceive, Action:" + action);
			if (context == null) {
				return;
			}

			if (Intent.ACTION_SHUTDOWN.equals(action) || "android.intent.action.REBOOT".equals(action)) {
				MainService.shutdowning = true;
			}
	}

}
