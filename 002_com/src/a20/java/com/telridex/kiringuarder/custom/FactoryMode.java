/*
 * Calls three methods of a class named com.android.xhapimanager.XHApiManager by reflection, so a
 * device without that class gets false back rather than a load failure here. Each public method
 * repeats the same steps: load the class by name, look up the method by its exact parameter types,
 * build a fresh instance through its no-argument constructor, and invoke the method on it. A
 * failure at any step is logged with that step's exception name, printed, and reported as false.
 * True only means the call returned without throwing. Nothing is cached, so every call repeats the
 * whole lookup.
 */
package com.telridex.kiringuarder.custom;

import android.annotation.SuppressLint;

import com.telridex.kiringuarder.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("UseValueOf")
public class FactoryMode {

    /**
     * Passes offtime, ontime and enabled unchanged to XHSetPowerOffOnTime(String, String,
     * boolean); no time format is checked here. It is the only method of the three that logs its
     * arguments on entry.
     */
    public static boolean setPowerOffOnTime(String offtime, String ontime, boolean enabled) {
        AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime..."
                + "offtime=" + offtime + ",ontime=" + ontime + ",enabled=" + enabled);
        Class classType;
        try {
            // A missing class ends the call with false before any method lookup.
            classType = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...ClassNotFoundException..." + msg);
            e.printStackTrace();
            return false;
        }

        // getMethod matches this exact signature among public methods, so a target declared with
        // Boolean instead of boolean would not be found and would end in NoSuchMethodException.
        Class[] parameterTypes = new Class[]{String.class, String.class, boolean.class};
        Method XHSetPowerOffOnTime;
        try {
            XHSetPowerOffOnTime = classType.getMethod("XHSetPowerOffOnTime", parameterTypes);
        } catch (NoSuchMethodException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...NoSuchMethodException..." + msg);
            e.printStackTrace();
            return false;
        }

        Object[] args;
        // new String(...) throws NullPointerException for a null offtime or ontime; that exception
        // is not caught below, so it reaches the caller instead of turning into false. enabled is
        // autoboxed here and unboxed again by invoke.
        args = new Object[]{new String(offtime), new String(ontime), enabled};
        try {
            // newInstance needs an accessible no-argument constructor, otherwise
            // InstantiationException or IllegalAccessException follows. The invoked method's
            // return value is discarded.
            XHSetPowerOffOnTime.invoke(classType.newInstance(), args);
            return true;
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...IllegalArgumentException..." + msg);
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...IllegalAccessException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...InvocationTargetException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHSetPowerOffOnTime...InstantiationException..." + msg);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same reflective sequence for XHOpenOrCloseLCD(boolean), with log text tagged by that name
     * and no log on entry.
     */
    public static boolean setLcdState(boolean enabled) {
        Class classType;
        try {
            classType = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...ClassNotFoundException..." + msg);
            e.printStackTrace();
            return false;
        }

        Class[] parameterTypes = new Class[]{boolean.class};
        Method XHOpenOrCloseLCD;
        try {
            XHOpenOrCloseLCD = classType.getMethod("XHOpenOrCloseLCD", parameterTypes);
        } catch (NoSuchMethodException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...NoSuchMethodException..." + msg);
            e.printStackTrace();
            return false;
        }

        Object[] args;
        // enabled is boxed to Boolean for the argument array, and invoke unboxes it to match the
        // boolean parameter.
        args = new Object[]{enabled};
        try {
            XHOpenOrCloseLCD.invoke(classType.newInstance(), args);
            return true;
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...IllegalArgumentException..." + msg);
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...IllegalAccessException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...InvocationTargetException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHOpenOrCloseLCD...InstantiationException..." + msg);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Calls XHAudioOpenOrClose(boolean, int) with mute and volume as given; no range is checked on
     * volume here.
     */
    public static boolean setAudioState(boolean mute, int volume) {
        Class classType;
        try {
            classType = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...ClassNotFoundException..." + msg);
            e.printStackTrace();
            return false;
        }

        // The lookup is by position, so args below must keep the order boolean then int, as mute
        // and volume do.
        Class[] parameterTypes = new Class[]{boolean.class, int.class};
        Method XHAudioOpenOrClose;
        try {
            XHAudioOpenOrClose = classType.getMethod("XHAudioOpenOrClose", parameterTypes);
        } catch (NoSuchMethodException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...NoSuchMethodException..." + msg);
            e.printStackTrace();
            return false;
        }

        Object[] args;
        args = new Object[]{mute, volume};
        try {
            XHAudioOpenOrClose.invoke(classType.newInstance(), args);
            return true;
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...IllegalArgumentException..." + msg);
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...IllegalAccessException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...InvocationTargetException..." + msg);
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            String msg = e.getMessage();
            AppLog.log(FactoryMode.class, "XHAudioOpenOrClose...InstantiationException..." + msg);
            e.printStackTrace();
            return false;
        }
    }
}
