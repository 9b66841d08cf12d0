/*
 * Reads sysfs GPIO values by running shell commands through RootChecker. initPins makes the export
 * file writable and exports only inputPin0 and inputPin1; readPin writes "in" to a pin's direction
 * file before reading its value file.
 */
package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.utils.SystemUtil;
import root.check.RootChecker;

public class GpioPinHelper {
    private static String gpioPathPrefix = "/sys/class/gpio/gpio";
    private static String gpioExportPath = "/sys/class/gpio/export";
    public static String directionIn = "in";

    /**
     * These evaluate to 174, 175, 172 and 167; inputPin2 and inputPin3 below are 285 and 286.
     */
    public static int inputPin0 = (0 * 32 + 160) + 14;
    public static int inputPin1 = (0 * 32 + 160) + 15;
    public static int inputPin4 = (0 * 32 + 160) + 12;
    public static int inputPin5 = (0 * 32 + 160) + 7;
    public static int inputPin2 = (3 * 32 + 160) + 29;
    public static int inputPin3 = (3 * 32 + 160) + 30;
    /**
     * Index order is pin0 to pin5, so readPinByIndex(4) reads inputPin4 (172).
     */
    private static int[] gpioPins = {inputPin0, inputPin1, inputPin2, inputPin3, inputPin4, inputPin5};

    public static int readPin(int pinNum){
        {

            String cmd = "echo " + directionIn + " > " + gpioPathPrefix + pinNum + "/direction";
            RootChecker.runShell(cmd, true);
        }

        String cmd = "cat " + gpioPathPrefix + pinNum + "/value";
        RootChecker.RootResult result = RootChecker.runShell(cmd, true);
        // Shell output that is not an integer, such as an error message, yields -1.
        int gpioVal = SystemUtil.parseIntOr(result.output, -1);
        return gpioVal;
    }

    public static int readPinByIndex(int index){
        // Indexes outside 0 to 5 return -1 without running any command.
        if(index < 0 || index >= gpioPins.length ) {
            return -1;
        }

        int pin = gpioPins[index];
        return readPin(pin);
    }

    public static void initPins() {
        {
            String cmd = "chmod 666 " + gpioExportPath;
            RootChecker.runShell(cmd, true);
        }
        {
            String cmd = "echo " + inputPin0 + " > " + gpioExportPath;
            RootChecker.runShell(cmd, false);
        }
        {
            String cmd = "echo " + inputPin1 + " > " + gpioExportPath;
            RootChecker.runShell(cmd, false);
        }
    }
}
