/*
 * Reads and drives five GPIO lines through a platform class that is reached only by reflection.
 * Each method turns an index into one of the PINS strings, loads android.os.Gpio with the caller's
 * class loader, and looks up a method that takes one String by its name. It then returns that
 * method's Integer result. An index outside 0..4 returns -1 without any reflection, and any
 * exception during the lookup or the call is logged and also gives -1.
 */
package com.telridex.kirinsignage.hwapi;

import android.content.Context;

import com.telridex.kissdk.AppLog;

import java.lang.reflect.Method;

public class GpioControl {
    /**
     * The position in this array is the id callers pass, so adding or reordering entries changes
     * which line each id reaches.
     */
    private static final String[] PINS = {"GPIO8-A6", "GPIO8-A7", "GPIO8-B0", "GPIO8-B1", "GPIO8-A2"};

    private GpioControl() {
    }

    public static int getGpio(Context con, int id) {
        int ret=-1;
        if(id>=0 && id<PINS.length){
            String pin = PINS[id];
            try {
                ClassLoader loader = con.getClassLoader();
                Class<?> classType = loader.loadClass("android.os.Gpio");
                if (classType == null) return -1;
                Method m = classType.getMethod("TniuDsGetGpioStatusValue", String.class);
                // The Class object is passed as the receiver, which Method.invoke ignores only for
                // a static method; otherwise invoke throws and ret stays -1.
                ret = (Integer) m.invoke(classType, pin);
            } catch (Exception e) {
                AppLog.logForClass(GpioControl.class, "getGpio...e=" + e.getMessage());
            }
        }
        return ret;
    }

    public static int setGpio(Context con, int id, int v) {
        int ret=-1;
        if(id>=0 && id<PINS.length){
            String pin = PINS[id];
            try {
                ClassLoader loader = con.getClassLoader();
                Class<?> classType = loader.loadClass("android.os.Gpio");
                if (classType == null) return -1;
                // Only v equal to 1 selects the high call; 0, 2 or any other value drives the line
                // low.
                String method = v == 1 ? "TniuDsSetGpioOutputHighStatus" : "TniuDsSetGpioOutputLowStatus";
                Method m = classType.getMethod(method, String.class);
                ret = (Integer) m.invoke(classType, pin);
            } catch (Exception e) {
                AppLog.logForClass(GpioControl.class, "setGpio...e=" + e.getMessage());
            }
        }
        return ret;
    }

    public static int setGpioConfig(Context con, int id, boolean isOut) {
        int ret=-1;
        if(id>=0 && id<PINS.length){
            String pin = PINS[id];
            try {
                ClassLoader loader = con.getClassLoader();
                Class<?> classType = loader.loadClass("android.os.Gpio");
                if (classType == null) return -1;
                // true configures the line as an output and false as an input.
                String method = isOut ? "TniuDsSetGpioOutputStatus" : "TniuDsSetGpioInputStatus";

                Method m = classType.getMethod(method, String.class);
                ret = (Integer) m.invoke(classType, pin);
            } catch (Exception e) {
                AppLog.logForClass(GpioControl.class, "setGpioCfg...e=" + e.getMessage());
            }
        }
        return ret;
    }

}
