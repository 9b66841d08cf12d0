/*
 * Starts MainService after boot, on either the standard boot-completed action or a second custom
 * boot action, and tags that start with the origin "BOOT".
 */
package com.telridex.kiringuarder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		    AppLog.log(this.getClass(),"onReceive, Action:" + action);
			if (context == null) {
				return;
			}

			if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "android.intent.action.RM_BOOT_COMPLETED".equals(action)) {
				AppLog.log(BootReceiver.class, "ACTION_BOOT_COMPLETED...");
				// The static running flag skips the start request when the service is already up;
				// any other action received here is only logged.
				if(!MainService.running){
				    Intent mainService =new Intent(context, MainService.class);
				    mainService.putExtra("com.telridex.kirinsignage.ACT_START_FROM", "BOOT");
				    context.startService(mainService);
				}
		}
	}

}
