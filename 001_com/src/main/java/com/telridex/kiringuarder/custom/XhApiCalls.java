/*
 * Drives three methods of com.android.xhapimanager.XHApiManager through reflection, so no
 * compile-time reference to that class is needed: audio on or off, LCD on or off, and timed power
 * off and on. Each method looks up the class by name, finds the target method by its exact
 * parameter types, creates a fresh instance with newInstance and invokes it. Any reflection
 * failure is logged with the method name and exception type, printed, and turned into false. True
 * only means the call returned without throwing, because the target's own return value is
 * discarded.
 */
package com.telridex.kiringuarder.custom;

import android.annotation.SuppressLint;

import com.telridex.kiringuarder.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The lint suppression covers the new Boolean and new Integer constructor calls below.
 */
@SuppressLint("UseValueOf")
public class XhApiCalls {
	/**
	 * open and type are passed straight to XHAudioOpenOrClose(boolean, int); which values type may
	 * take is decided by that method, not here.
	 */
	public static boolean audioOpenOrClose(boolean open, int type) {
		Class cls = null;
        try {
             cls = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...ClassNotFoundException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
        }
        // The lookup must use primitive boolean and int, because getMethod matches exact types and
        // Boolean.class or Integer.class would raise NoSuchMethodException.
        Class[] paramTypes ={boolean.class, int.class};
        
        Method method = null;
		try {
			method = cls.getMethod("XHAudioOpenOrClose",paramTypes);
		} catch (NoSuchMethodException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...NoSuchMethodException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
        Object[] paramvalues ={new Boolean(open), new Integer( type)};
		try {
			// newInstance needs an accessible no-argument constructor, or else
			// IllegalAccessException or InstantiationException is caught below; a new object is
			// created on every call.
			method.invoke(cls.newInstance(), paramvalues);
		} catch (IllegalArgumentException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...IllegalArgumentException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (IllegalAccessException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...IllegalAccessException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InvocationTargetException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...InvocationTargetException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InstantiationException e) {
        	AppLog.log(XhApiCalls.class, "XHAudioOpenOrClose...InstantiationException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
		return true;
	}
	
	/**
	 * Follows the same reflective steps as audioOpenOrClose, calling XHOpenOrCloseLCD(boolean)
	 * with on.
	 */
	public static boolean openOrCloseLcd(boolean on) {
		Class cls = null;
        try {
             cls = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...ClassNotFoundException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
        }
        Class[] paramTypes ={boolean.class};
        
        Method method = null;
		try {
			method = cls.getMethod("XHOpenOrCloseLCD",paramTypes);
		} catch (NoSuchMethodException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...NoSuchMethodException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
        Object[] paramvalues ={new Boolean(on)};
		try {
			method.invoke(cls.newInstance(), paramvalues);
		} catch (IllegalArgumentException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...IllegalArgumentException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (IllegalAccessException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...IllegalAccessException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InvocationTargetException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...InvocationTargetException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InstantiationException e) {
        	AppLog.log(XhApiCalls.class, "XHOpenOrCloseLCD...InstantiationException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
		return true;
	}

	/**
	 * The requested times are logged first, so they appear in the log even when the lookup then
	 * fails.
	 */
	public static boolean setPowerOffOnTime(String offtime, String ontime, boolean repeat) {
		AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...offtime=" + offtime+",ontime="+ ontime + ",enabled=" + repeat);
		Class cls = null;
        try {
             cls = Class.forName("com.android.xhapimanager.XHApiManager");
        } catch (ClassNotFoundException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...ClassNotFoundException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
        }
        // The argument order is off time, on time, then the repeat flag, matching
        // XHSetPowerOffOnTime(String, String, boolean).
        Class[] paramTypes ={String.class,String.class,boolean.class};
        
        Method method = null;
		try {
			method = cls.getMethod("XHSetPowerOffOnTime", paramTypes);
		} catch (NoSuchMethodException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...NoSuchMethodException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
        // offtime and ontime must not be null: new String(null) throws NullPointerException here,
        // and none of the catch blocks handle it.
        Object[] paramvalues ={new String(offtime),new String(ontime),new Boolean(repeat)};
		try {
			method.invoke(cls.newInstance(), paramvalues);
		} catch (IllegalArgumentException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...IllegalArgumentException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (IllegalAccessException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...IllegalAccessException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InvocationTargetException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...InvocationTargetException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		} catch (InstantiationException e) {
        	AppLog.log(XhApiCalls.class, "XHSetPowerOffOnTime...InstantiationException..." + e.getMessage());
        	e.printStackTrace();
        	return false;
		}
		
		return true;
	}
}
