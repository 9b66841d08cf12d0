/*
 * Reads an Android system property by calling android.os.SystemProperties.get(String) through
 * reflection. It returns an empty string when loading or invoking fails, except for
 * IllegalArgumentException, which it rethrows.
 */
package com.telridex.kiringuarder.platform;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 系统属性读取
 */
public class SystemPropertyReader {
    /**
     * 通过反射调用android.os.SystemProperties的get方法读取系统属性
     */
    public static String getSystemProperty(Context c, String property) {

        String ret = "";

        try {
            ClassLoader cl = c.getClassLoader();
            Class SystemPropertiesClass = cl.loadClass("android.os.SystemProperties");

            Method get = SystemPropertiesClass.getMethod("get", String.class);
            // get is static, so invoke ignores the Class object passed as the receiver.
            ret = (String) get.invoke(SystemPropertiesClass, new String(property));

        } catch (IllegalArgumentException e) {
            throw e;

        } catch (Exception e) {

        }
        return ret;
    }
}
