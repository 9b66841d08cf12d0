/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties, which
 * is not part of the public SDK. The getter loads the class through the context's class loader and
 * turns any failure other than IllegalArgumentException into an empty string; the setter prints
 * the stack trace of reflection failures and returns normally.
 */
package melvirex.Core.sysprop;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProps {
	
	/**
	 * 读取系统属性
	 * @throws IllegalArgumentException
	 */
	public static String getSystemProperty(Context context, String propName) {
        // Stays empty when the class or method cannot be found or the call fails.
        String ret = "";
        try {

            Class<?> SystemProperties = context.getClassLoader().loadClass(
                    "android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            Object[] params = new Object[1];
            params[0] = new String(propName);
            // get is static, so the receiver passed to invoke is ignored.
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            // Rethrown to the caller instead of being folded into the empty result.
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

	/**
	 * 用于设置系统属性
	 * */
	public static void setSystemProperty(String key, String value){    
        try {    
            Class<?> classType = Class.forName("android.os.SystemProperties");    
            Method method=classType.getDeclaredMethod("set", new Class<?>[]{String.class,String.class});  
            // Exceptions thrown inside set arrive wrapped in InvocationTargetException and are
            // only printed, so a caller cannot tell whether the property was written.
            method.invoke(classType, new String[]{key,value});  
        } catch (ClassNotFoundException e) {    
            e.printStackTrace();    
        } catch (NoSuchMethodException e) {    
            e.printStackTrace();    
        } catch (InvocationTargetException e) {    
            e.printStackTrace();    
        } catch (IllegalAccessException e) {    
            e.printStackTrace();    
        }     
      
    } 	
}
