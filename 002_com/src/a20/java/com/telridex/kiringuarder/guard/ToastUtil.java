/*
 * Shows toasts from any thread by posting the work to the main looper. One shared Toast is kept,
 * so each new message cancels the one still showing.
 */
package com.telridex.kiringuarder.guard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;

public class ToastUtil {
	
	/**
	 * Read and written only inside runnables on the main thread, so callers on different threads
	 * never touch it concurrently.
	 */
	private static Toast toast = null;
	public static void showToast(final Context context, final CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final CharSequence text, final int duration) {
		if (context == null) {
			return;
		}
		if (text == null) {
			AppLog.log(ToastUtil.class, "ShowToast...text is null");
			return;
		}
		// Creating the Toast inside the posted runnable keeps it on the main looper even when
		// showToast is called from a background thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(context, text, duration);
			toast.show();
		}});
	}
	
	public static void showAppToast(final CharSequence text){
		showToast(MainService.getAppContext(),text,Toast.LENGTH_SHORT);
	}
}
