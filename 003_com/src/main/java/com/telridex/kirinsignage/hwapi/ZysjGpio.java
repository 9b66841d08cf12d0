/*
 * Reads a GPIO value by calling a static get_zysj_gpio_value(int) on android.os.Power through
 * reflection, so the code still runs where that class is absent.
 */
package com.telridex.kirinsignage.hwapi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZysjGpio {

    public static int getZysjGpioValue(int gpio) {

        // Each failure has its own code: -1 missing class, -2 missing method, -3 illegal argument,
        // -4 illegal access, -5 exception thrown by the method. Otherwise the method's own value
        // is returned.
        Class<?> classPower = null;
        try {
            classPower = Class.forName("android.os.Power");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            return -1;
        }

        Method Power_init = null;
        Class<?>[] cParameterPower1 = { int.class };
        try {
            Power_init = classPower.getMethod("get_zysj_gpio_value", cParameterPower1);
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
            return -2;
        }

        int res = 0;
        Object[] cParameterPower2 = { new Integer(gpio) };
        try {
            Object ret = Power_init.invoke(null, cParameterPower2);
            res = (Integer) ret;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            res =  -3;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            res = -4;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            res = -5;
        }

        return res;
    }
}
