/*
 * Reaches hidden android.os.PowerManager methods by reflection: goToSleep and wakeUp with a long
 * time, reboot with a String reason. The plain forms stamp the call with SystemClock.uptimeMillis,
 * the time base goToSleep and wakeUp take, and delegate to the At forms. Any failure, from a
 * missing method to a refused call, is logged through AppLog and swallowed, so callers get no
 * signal that the device state did not change.
 */
package com.telridex.kiringuarder.system;

import android.content.Context;
import android.os.SystemClock;

import com.telridex.kiringuarder.AppLog;

import java.lang.reflect.Method;

public class PowerManagerHelper {
    private PowerManagerHelper() {
    }

    public static void sleep(Context mContext) {
        long dst = SystemClock.uptimeMillis();
        sleepAt(mContext, dst);
    }

    public static void sleepAt(Context mContext, long dst) {

        try {
            ClassLoader classLoader = mContext.getClassLoader();
            Class cls = classLoader.loadClass("android.os.PowerManager");
            if (cls == null) {
                return;
            }

            // The lookup matches only a public method declared with a primitive long parameter; any
            // other signature raises NoSuchMethodException, which lands in the catch.
            Method method = cls.getMethod("goToSleep", long.class);
            // An exception thrown by the power service arrives wrapped in
            // InvocationTargetException and is logged like any other.
            method.invoke(mContext.getSystemService(Context.POWER_SERVICE), dst);
        } catch (Exception e) {
            String msg = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "goToSleep...e=" + msg);
        }
    }

    public static void wakeUp(Context mContext) {
        long dst = SystemClock.uptimeMillis();
        wakeUpAt(mContext, dst);
    }

    public static void wakeUpAt(Context mContext, long dst) {

        try {
            ClassLoader classLoader = mContext.getClassLoader();
            Class cls = classLoader.loadClass("android.os.PowerManager");
            if (cls == null) {
                return;
            }

            Method method = cls.getMethod("wakeUp", long.class);
            method.invoke(mContext.getSystemService(Context.POWER_SERVICE), dst);
        } catch (Exception e) {
            String msg = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "wakeUp...e=" + msg);
        }
    }

    public static void reboot(Context mContext) {
        long dst = SystemClock.uptimeMillis();
        rebootAt(mContext, dst);
    }

    public static void rebootAt(Context mContext, long dst) {

        try {
            ClassLoader classLoader = mContext.getClassLoader();
            Class cls = classLoader.loadClass("android.os.PowerManager");
            if (cls == null) {
                return;
            }

            Method method = cls.getMethod("reboot", String.class);
            // The cast makes null a single argument; an uncast null would be read as the whole
            // varargs array, giving no arguments to a one-parameter method.
            method.invoke(mContext.getSystemService(Context.POWER_SERVICE), (Object) null);
        } catch (Exception e) {
            String msg = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "reboot...e=" + msg);
        }
    }
}
