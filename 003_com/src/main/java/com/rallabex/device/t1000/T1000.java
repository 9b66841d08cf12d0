/*
 * Initializes the library by passing the Android context and debug flag to DeviceContext.
 */
package com.rallabex.device.t1000;

import android.content.Context;

import com.melrotro.deviceconnector.DeviceContext;

public class T1000 {

    /**
     * 初始化库
     * @param context
     * @param isDebug
     */
    public static void init(Context context, boolean isDebug) {
        DeviceContext.init(context, isDebug);
    }
}
