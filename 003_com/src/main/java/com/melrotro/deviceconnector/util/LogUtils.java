/*
 * Keeps a process-wide debug flag that init sets and isDebug reads, alongside static logging entry
 * points and a fixed tag.
 */
package com.melrotro.deviceconnector.util;

/**
 * 日志工具类.
 *
 */
public class LogUtils {

    private static boolean debug;
    private static final String TAG = "DEVICE_CONNECTOR";

    private LogUtils() {

    }

    public static boolean isDebug() {
        return debug;
    }

    public static void init(boolean debug) {

        // Static, so the last call to init wins for all callers.
        LogUtils.debug = debug;
    }

    public static void i(String message) {
    }

    public static void e(String message, Exception e) {
    }

    public static void e(String message) {
    }

    public static void w(String message) {
    }

}
