/*
 * Turns a class into its simple-name tag (empty for null) for printLog, and prints stack traces of
 * non-null exceptions.
 */
package com.telridex.kiringuarder;

public class AppLog {

    public static void log(Class<?> cls, String msg) {
        printLog(cls != null ? cls.getSimpleName() : "", msg);
    }

    public static void printLog(String tag, String msg) {
    }

    public static void printException(Exception e) {
        if (e != null) e.printStackTrace();
    }
}
