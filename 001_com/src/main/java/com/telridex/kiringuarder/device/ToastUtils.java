/*
 * Shows short messages as toasts while keeping at most one on screen. Each request is posted to
 * the main thread, where any previous toast is cancelled before the new one is shown. Requests
 * with a null context or null text are dropped, as are all requests on IVA models.
 */
package com.telridex.kiringuarder.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telridex.kiringuarder.AppLog;
import com.telridex.kiringuarder.MainService;

/**
 * ToastUtils Toast单例
 */
public class ToastUtils {

    /**
     * Read and written only inside runnables posted to the main looper, so every access happens on
     * that one thread.
     */
    private static Toast currentToast;

    /**
     * showToast
     *  供App调用显示Toast
     * @param text
     */
    public static void showToast(final Context context, final CharSequence text) {
        showToastDuration(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Show ToastDuration for the text
     *
     * @param context
     * @param text
     */
    public static void showToastDuration(final Context context, final CharSequence text,
                                         final int duration) {
        if(context == null) {
            return;
        }
        if (text == null) {
            AppLog.log(ToastUtils.class, "ShowToast...text is null");
            return;
        }
        if(DeviceUtils.isIvaModel() == true) {
            return;
        }
        //保持单例
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posting lets callers on any thread use this, since the toast is created on the main
        // looper. The context and text are held by the runnable until it runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                    currentToast = null;
                }
                currentToast = Toast.makeText(context, text, duration);
                currentToast.show();
            }
        });
    }

    public static void showAppToast(final CharSequence text) {
        // Uses the service's stored context; if that is null, showToastDuration drops the message.
        Context context = MainService.getAppContext();
        showToastDuration(context, text, Toast.LENGTH_SHORT );
    }

}
