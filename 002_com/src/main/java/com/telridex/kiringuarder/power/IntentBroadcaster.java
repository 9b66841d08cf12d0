/*
 * Sends broadcasts through MainService's context with flag 0x01000000, either to any receiver or,
 * through sendBroadcastToSelf and sendAction, only to this app's package. setFlags replaces any
 * flags the intent already had, and with no context the intent is dropped without notice.
 */
package com.telridex.kiringuarder.power;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.telridex.kiringuarder.MainService;

public class IntentBroadcaster {

    @SuppressLint("WrongConstant")
    public static void sendIncludingBackground(Intent i) {
        if (MainService.getAppContext() != null) {
            // 0x01000000: also deliver to background receivers
            i.setFlags(16777216);
            MainService.getAppContext().sendBroadcast(i);
        }
    }

    public static void sendAction(String action) {
        sendBroadcastToSelf(new Intent(action));
    }

    @SuppressLint("WrongConstant")
    public static void sendBroadcastToSelf(Intent i) {
        if (MainService.getAppContext() != null) {
            i.setPackage(MainService.getAppContext().getPackageName());
            // 0x01000000: also deliver to background receivers
            i.setFlags(16777216);
            MainService.getAppContext().sendBroadcast(i);
        }
    }
}
