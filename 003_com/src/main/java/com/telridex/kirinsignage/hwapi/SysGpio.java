/*
 * Reads and configures sysfs GPIO pins under /sys/class/gpio_sw, with paths built from PO plus the
 * pin number, and detects the ZC board family.
 */
package com.telridex.kirinsignage.hwapi;

import android.os.Build;

import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.ViUtil.Util;

public class SysGpio {

    public static int readGpio(int gpio) {
        String gpioPath = String.format("/sys/class/gpio_sw/PO%d/data", gpio);

        String readCmd = Util.readFile(gpioPath);
        // The trimmed file text parses to an int, so "1\n" yields 1; unparsable text gives -1.
        return SystemUtil.parseIntOr(readCmd.trim(), -1);
    }
    public static int setGpioMux(int gpio, boolean multiFunction) {
        String muxPath = String.format("/sys/class/gpio_sw/PO%d/mul_sel", gpio);
        String setCmd = "echo " + (multiFunction ? "1" : "0" ) + " > " + muxPath;
        // Writes 1 or 0 to mul_sel through the root shell and returns 1 regardless.
        ShellUtils.execRootCommand(setCmd, null);
        return 1;
    }


    public static boolean isZc() {
        return Build.MODEL.startsWith("ZC-") || "ZC".equals(AppSettings.getBoardType());
    }
}
