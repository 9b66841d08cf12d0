/*
 * Reads one GPIO value through a vendor manager class that is found by name at runtime, so no
 * compile-time link to it is needed. readGpioValue looks up XHReadGpioValue(int), creates a fresh
 * instance of the class for each call and returns the Integer the method gives back. A missing
 * class or method, or a failed construction or call, is logged with its stack trace and yields -1.
 */
package com.telridex.kirinsignage.hwapi;

import android.annotation.SuppressLint;

import com.telridex.kissdk.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("UseValueOf")
public class XhApiGpio {

    public static int readGpioValue(int index) {
        int value = -1;
        try {
            Class<?> mClass = Class.forName("com.android.xhapimanager.XHApiManager");

            Method mMethod = null;
            try {
                Class<?>[] theCpuTypes = new Class[]{int.class};
                mMethod = mClass.getMethod("XHReadGpioValue", theCpuTypes);
            } catch (NoSuchMethodException e) {
                AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...NoSuchMethodException..." + e.getMessage());
                e.printStackTrace();
                // Returns at once, because without the method there is nothing to invoke.
                return -1;
            }
            try {
                Object[] args = new Object[]{index};
                // newInstance runs the class's no-argument constructor on every read; nothing is
                // cached between calls.
                value = (Integer) mMethod.invoke(mClass.newInstance(), args);
            } catch (IllegalArgumentException e) {
                AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...IllegalArgumentException..." + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...IllegalAccessException..." + e.getMessage());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...InvocationTargetException..." + e.getMessage());
                e.printStackTrace();
            } catch (InstantiationException e) {
                AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...InstantiationException..." + e.getMessage());
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            AppLog.logForClass(XhApiGpio.class, "XHReadGpioValue...ClassNotFoundException..." + e.getMessage());
            e.printStackTrace();
        }
        return value;
    }
}
