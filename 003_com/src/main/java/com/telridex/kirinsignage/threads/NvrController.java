/*
 * Keeps one NvrThread in a static field: startNvr does nothing while one is held, and stopNvr
 * stops it and clears the field so the next start creates a new thread.
 */
package com.telridex.kirinsignage.threads;

import android.content.Context;
import android.view.ViewGroup;

public class NvrController {
    private static NvrThread nvrThread = null;

    public static void startNvr(Context context, ViewGroup container) {
        if (nvrThread == null) {
            nvrThread = new NvrThread(context, container);
            nvrThread.start();
        }
    }

    public static void stopNvr() {
        if (nvrThread != null) {
            nvrThread.stopIt();
            nvrThread = null;
        }
    }
}
