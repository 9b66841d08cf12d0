/*
 * Shows toasts from any thread by posting Toast.makeText to the main looper. The convenience
 * methods use a short duration, and two of them take the global context from AppSettings. Nothing
 * is shown when the context or text is null, or when the app's Melvirex_OEM metadata equals
 * SampleOem.
 */
package com.telridex.kissdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

/** Toast 工具类 */
public class ToastUtils {
	
	/** @param resId 字符资源id */
	public static void showToastRes( int resId){
		// Resources.getText throws if resId does not exist, and this happens on the caller's
		// thread.
		showToastOnMainThread(AppSettings.getContext(),AppSettings.getContext().getResources().getText(resId),Toast.LENGTH_SHORT);
	}
	/**
	 * 弹出Toast
	 * @param context 上下文
	 * @param text 需要显示的内容
	 */
	public static void showToast(Context context, CharSequence text) {
		showToastOnMainThread(context,text,Toast.LENGTH_SHORT);
	}

	/**
	 * 在主线程中显示
	 * @param context 上下文
	 * @param text 需要显示的内容
	 * @param duration 显示时长
	 */
	public static void showToastOnMainThread(final Context context, final CharSequence text, final int duration) {
		if (context == null) {
			return;
		}
		if (text == null){
			AppLog.logForClass(ToastUtils.class, "ShowToast...text is null");
			return;
		}
		// The metadata is read before posting. A missing key yields the empty default, which never
		// matches, so the toast is shown.
		String oemString = AppSettings.getMetaData(context, "Melvirex_OEM","");
		if ("SampleOem".equals(oemString)) return;//该OEM不显示Toast
		// Posting to the main looper lets background threads show a toast. The captured context
		// and text are used later, when the post runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
	/**
	 * 在主线程中显示Toast，使用全局Context
	 * @param text 文本
	 */
	public static void showToastMessage(final CharSequence text) {
		showToastOnMainThread(AppSettings.getContext(),text,Toast.LENGTH_SHORT);
	}
}
