package com.telridex.kissdk.intf;

// no-op logging stubs
public class Logger {
    public static void log(Class cls, String text) {
    }
    public static void logException(Exception ex) {
    }
}
