/*
 * Injects a key press, down then up, for a key code through one lazily created Instrumentation
 * that every call shares. If that throws, it repeats the key through a root "input keyevent" shell
 * command. simulateKeyDelayed sleeps on a new thread first, so the caller never blocks.
 */
package com.telridex.kissdk.helper;

import android.app.Instrumentation;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class KeySimulator {

    private static Instrumentation instrumentation;

    public static void simulateKey(int kc) {
        // WARNING : Instrumentation implies that the INJECT_EVENT
        // permission be held by the caller.
        if (instrumentation == null)
            instrumentation = new Instrumentation();
        AppLog.logForClass(KeySimulator.class, "simulateKey...KeyCode="+kc);
        try {
            instrumentation.sendKeyDownUpSync(kc);
        } catch (Exception e) {
            AppLog.printException(e);
            // Reached for any exception from the injection, so the same code is retried through
            // the root shell.
            ShellUtils.execRootCommand("input keyevent " + kc, null);
        }
    }

    public static void simulateKeyDelayed(final int kc, final long delay) {
        new Thread(
                new Runnable() {
                    public void run() {
                        SystemUtil.sleepQuietly(delay);
                        simulateKey(kc);
                    }
                }).start();
    }
}
