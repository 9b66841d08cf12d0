/*
 * Wraps Context.sendBroadcast for the rest of the SDK, and every method does nothing when
 * AppSettings.getContext() is null. The package variants pin the intent to this app's own package,
 * and the guarder variants pin it to the package from GuarderInstaller.resolveGuarderPackage. The
 * plain variants leave delivery open. The delay and message helpers pack an action, a what code, a
 * delay in seconds and an optional string array as extras under fixed in-app actions.
 */
package com.telridex.kissdk.helper;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.telridex.kissdk.AppSettings;

/**
 * 发送广播。<br>
 * <p>
 */
public class BroadcastHelper {

    /**
     * Sends the given action as the "action" extra under the cancel-delay action, for a receiver
     * inside this app.
     */
    public static void sendCancelDelayBroadcast(String action) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_CANCEL_DELAY_BROADCAST");
        intent.putExtra("action", action);
        sendPackageBroadcast(intent);
    }

    @SuppressLint("WrongConstant")
    public static void sendIncludingBackground(Intent intent) {
        sendBroadcastWithFlags(intent, 16777216);
    }

    @SuppressLint("WrongConstant")
    public static void sendBroadcastWithFlags(Intent intent, int flags) {
        if (AppSettings.getContext() != null) {
            // setFlags replaces any flags the caller had already put on the intent.
            intent.setFlags(flags);
            AppSettings.getContext().sendBroadcast(intent);
        }
    }

    public static void sendBroadcastAction(String action) {
        sendIncludingBackground(new Intent(action));
    }

    @SuppressLint("WrongConstant")
    public static void sendGuarderBroadcast(Intent intent) {
        if (AppSettings.getContext() != null) {
            String action = intent.getAction();
            // GuarderInstaller caches the name once it has been resolved, so the two calls here
            // return the same package.
            String pkg = GuarderInstaller.resolveGuarderPackage();
            com.telridex.kissdk.AppLog.logForClass(BroadcastHelper.class, "notifyGuarderBroadcast..." + action + "," + pkg);

            intent.setPackage(GuarderInstaller.resolveGuarderPackage());
            intent.setFlags(16777216);
            AppSettings.getContext().sendBroadcast(intent);
        }
    }

    public static void sendGuarderAction(String action) {
        sendGuarderBroadcast(new Intent(action));
    }

    @SuppressLint("WrongConstant")
    public static void sendPackageBroadcast(Intent intent) {
        sendPackageBroadcastWithFlags(intent, 16777216);
    }

    @SuppressLint("WrongConstant")
    public static void sendPackageBroadcastWithFlags(Intent intent, int flags) {
        if (AppSettings.getContext() != null) {
            intent.setPackage(AppSettings.getContext().getPackageName());
            intent.setFlags(flags);
            AppSettings.getContext().sendBroadcast(intent);
        }
    }

    public static void sendPackageAction(String action) {
        sendPackageBroadcast(new Intent(action));
    }

    /**
     * Sends action and delay_second as extras under the delay action; the action string is the
     * same key that sendCancelDelayBroadcast passes.
     */
    public static void sendNotifyDelayBroadcast(String action, int delay_second) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_NOTIFY_BROADCAST_DELAY");
        intent.putExtra("delay", delay_second);
        intent.putExtra("action", action);
        sendPackageBroadcast(intent);
    }

    //发送延迟消息消息给程序处理
    public static void sendMessageDelay(int what, int delay_second) {
        sendMessageDelayWithArray(what, delay_second, null);
    }

    public static void sendMessageDelayWithArray(int what, int delay_second, String[] array) {
        Intent intent = new Intent("com.telridex.kirinsignage.ACT_SEND_MESSAGE_DELAY");
        intent.putExtra("what", what);
        intent.putExtra("delay", delay_second);
        // The "darr" extra is left out entirely for a null array, so receivers must handle its
        // absence.
        if (array != null) {
            intent.putExtra("darr", array);
        }
        sendPackageBroadcast(intent);
    }
}
