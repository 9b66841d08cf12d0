package com.telridex.kissdk.power;

import android.content.Context;
import android.os.SystemClock;

import com.telridex.kissdk.AppLog;

import java.lang.reflect.Method;

public class PowerUtils
{
    private PowerUtils()
    {
    }

    public static void sleepNow(Context context)
    {
        // goToSleep takes its time in the uptimeMillis base, so the same clock is used here.
        long currentTime = SystemClock.uptimeMillis();
        sleepAt(context, currentTime);
    }

    /**
     * Reaches PowerManager.goToSleep by reflection. Any failure is only logged, so callers cannot
     * tell whether the device slept.
     */
    public static void sleepAt(Context context, long time)
    {
        try
        {
            //获得类加载器
            ClassLoader classLoader = context.getClassLoader();
            //引用上下文的类加载器加载出指定类
            Class<?> powerManagerClass = classLoader.loadClass("android.os.PowerManager");
            if(powerManagerClass == null)
            {
                return;
            }

            //PowerManager < goToSleep > 方法实现
            Method sleepMethod = powerManagerClass.getMethod("goToSleep", long.class);
            //执行 < goToSleep > 方法
            sleepMethod.invoke(context.getSystemService(Context.POWER_SERVICE), time);
        }
        catch (Exception e)
        {
            AppLog.logForClass(PowerUtils.class, "goToSleep...e=" + e.getMessage());
        }
    }
}
