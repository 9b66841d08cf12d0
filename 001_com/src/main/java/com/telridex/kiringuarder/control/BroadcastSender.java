/*
 * Sends broadcasts through the context that MainService holds, and each method does nothing while
 * that context is null. The own-package variants set the intent's package to this app's package
 * first, so only this app receives the broadcast.
 */
package com.telridex.kiringuarder.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.telridex.kiringuarder.MainService;

/**
 * 广播发送
 */
public class BroadcastSender {
    /**
     * 发送广播
     */
    @SuppressLint("WrongConstant")
    public static void broadcast(Intent intent) {
        Context appContext = MainService.getAppContext();
        if (appContext == null) return;

        // setFlags replaces any flags the caller already put on the intent rather than adding to
        // them.
        intent.setFlags(16777216);
        appContext.sendBroadcast(intent);
    }

    /**
     * 通知本App内广播
     */
    @SuppressLint("WrongConstant")
    public static void broadcastToOwnPackage(Intent intent) {
        Context appContext = MainService.getAppContext();
        if (appContext == null) return;

        // The package must be set before sending, because it is what narrows delivery to this app.
        intent.setPackage(appContext.getPackageName());
        intent.setFlags(16777216);
        appContext.sendBroadcast(intent);
    }

    /**
     * 通知本App内广播
     */
    public static void broadcastAction(String action) {
        Intent intent = new Intent(action);
        broadcastToOwnPackage(intent);
    }
}
