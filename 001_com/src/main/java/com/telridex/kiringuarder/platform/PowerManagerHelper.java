/*
 * Calls hidden PowerManager methods by reflection to sleep, wake or reboot. The Now variants pass
 * SystemClock.uptimeMillis() as the event time. Each reflective call catches every exception and
 * only logs its message, so a missing method or a missing permission leaves the device unchanged
 * and reports nothing to the caller.
 */
package com.telridex.kiringuarder.platform;

import android.content.Context;
import android.os.SystemClock;

import com.telridex.kiringuarder.AppLog;

import java.lang.reflect.Method;

/**
 * 电源管理类
 * <p>
 * 通过反射调用android.os.PowerManager中的方法
 */
public class PowerManagerHelper {
    private PowerManagerHelper() {

    }

    /**
     * 现在待机
     */
    public static void goToSleepNow(Context context) {
        // The event time uses the uptimeMillis base that PowerManager event times use, not
        // wall-clock time.
        long time = SystemClock.uptimeMillis();
        goToSleep(context, time);
    }

    /**
     * 按指定时间待机
     */
    public static void goToSleep(Context context, long time) {
        try {
            Class<?> classType = context.getClassLoader().
                    loadClass("android.os.PowerManager");
            if (classType == null) return;

            Method method;
            // getMethod finds only a public method with exactly this signature, and invoke runs it
            // on the PowerManager instance returned by getSystemService.
            method = classType.getMethod("goToSleep", long.class);
            // An exception thrown inside goToSleep arrives wrapped in InvocationTargetException,
            // whose message is null here, so the log then shows "e=null".
            method.invoke(context.getSystemService(Context.POWER_SERVICE), time);
        } catch (Exception e) {
            String error = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "goToSleep...e=" + error);
        }
    }

    /**
     * 现在重启
     */
    public static void rebootNow(Context context) {
        long time = SystemClock.uptimeMillis();
        reboot(context, time);
    }

    /**
     * 按指定时间重启
     */
    public static void reboot(Context context, long time) {
        try {
            Class<?> classType = context.getClassLoader().
                    loadClass("android.os.PowerManager");
            if (classType == null) return;

            Method method;
            method = classType.getMethod("reboot", String.class);
            // Looks up reboot(String) and passes a null reason.
            method.invoke(context.getSystemService(Context.POWER_SERVICE), (String) null);
        } catch (Exception e) {
            String error = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "reboot...e=" + error);
        }
    }

    /**
     * 现在唤醒
     */
    public static void wakeUpNow(Context context) {
        long time = SystemClock.uptimeMillis();
        wakeUp(context, time);
    }

    /**
     * 按指定时间唤醒
     */
    public static void wakeUp(Context context, long time) {
        try {
            Class<?> classType = context.getClassLoader().
                    loadClass("android.os.PowerManager");
            if (classType == null) return;

            Method method;
            method = classType.getMethod("wakeUp", long.class);
            // wakeUp(long) receives the uptime-based time unchanged.
            method.invoke(context.getSystemService(Context.POWER_SERVICE), time);
        } catch (Exception e) {
            String error = e.getMessage();
            AppLog.log(PowerManagerHelper.class, "wakeUp...e=" + error);
        }
    }
}
