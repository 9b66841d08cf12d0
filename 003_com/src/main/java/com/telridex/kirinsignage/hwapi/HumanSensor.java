/*
 * Reads four sensor GPIO lines through humansensor_manager and detects the device type, caching
 * the opened handle and the detection result in static fields that hold -1 until first set.
 */
package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.utils.SysControlUtils;
import com.yf.humansensor.humansensor_manager;

public class HumanSensor {
    private static int gpioFlag = -1;
    private static int sensorHandle = -1;

    /**
     * Opens the sensor lazily; a failed open leaves the handle at -1, so every later call tries
     * again, and pins outside 1 to 4 return -1.
     */
    public static int getGpioValue(int gpioNo) {
        if (sensorHandle == -1) {
            sensorHandle = humansensor_manager.open();
        }

        if (sensorHandle == -1) {
            return -1;
        }

        switch (gpioNo) {
            case 1:
            {
                return humansensor_manager.get_gpio1_value(sensorHandle);
            }
            case 2:
            {
                return humansensor_manager.get_gpio2_value(sensorHandle);
            }
            case 3:
            {
                return humansensor_manager.get_gpio3_value(sensorHandle);
            }
            case 4:
            {
                return humansensor_manager.get_gpio4_value(sensorHandle);
            }
            default:
                return -1;
        }
    }

    public static boolean isYoungFeel() {
        if (gpioFlag != -1) {
            return gpioFlag == 1;
        }
        gpioFlag = "YoungFeel".equalsIgnoreCase(SysControlUtils.getDevice()) ? 1 : 0;
        return gpioFlag == 1;
    }
}
