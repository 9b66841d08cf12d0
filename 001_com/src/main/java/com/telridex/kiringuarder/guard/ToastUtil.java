/*
 * Shows one toast at a time on the main thread, cancelling any toast still visible before showing
 * the next. Calls with a null context or text are dropped, the null text being logged, and IVA
 * models never show toasts. showAppToast uses MainService's application context.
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
     * Written and read only inside Runnables posted to the main looper, so it is only touched on
     * the UI thread.
     */
    private static Toast toast;

    public static void showToast(final Context context, final CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (context == null)
            return;
        if (text == null) {
            AppLog.log(ToastUtil.class, "ShowToast...text is null");
            return;
        }

        // IVA models never show toasts.
        boolean micro = DeviceControl.isIvaModel();
        if (micro) {
            return;
        } else {
            // Posting to the main looper lets callers on any thread show a toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        // Cancelling the previous toast makes a new message replace it at once
                        // rather than wait in the queue.
                        toast.cancel();
                        toast = null;
                    }
                    toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            });

        }
    }

    public static void showAppToast(CharSequence sentance) {
        showToast(MainService.getAppContext(), sentance);
    }
}
