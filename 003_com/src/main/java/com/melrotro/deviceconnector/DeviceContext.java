package com.melrotro.deviceconnector;

import android.content.Context;

import com.melrotro.deviceconnector.util.LogUtils;

/**
 * The application context the device connectors use (USB manager, permissions), set once by
 * init.
 */
public class DeviceContext {
    private static Context context;

    public static void init(Context ctx, boolean isDebug) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        LogUtils.init(isDebug);
    }

    public static Context getContext() {
        return context;
    }
}
