/*
 * Reads one of four GPIO inputs on rk3399 devices by writing a read request to a driver node,
 * waiting 20 ms and reading the node back; other devices and bad indexes return -1.
 */
package com.telridex.kirinsignage.hwapi;

import android.os.Build;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class RockchipGpio {
    public static int getGpioValue(int id) {
        String gpioNode;
        String[] gpioMaps;
        if (SysControlUtils.getDevice().contains("rk3399")) {
            gpioMaps = new String[]{"1a0", "1a1", "3b2", "3b7"};
        } else {
            gpioMaps = null;
        }
        if (gpioMaps == null) {
            AppLog.logForClass(RockchipGpio.class, "getGpioValue...gpioMaps is null");
            return -1;
        }
        if (id < 0 || id >= gpioMaps.length) {
            AppLog.logForClass(RockchipGpio.class, "getGpioValue...id INVALID. id=" + id + ",MAX=" + gpioMaps.length);
            return -1;
        }
        // Releases below Android 7.1 (API 25) use the older node path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            gpioNode = "/sys/devices/gpio_demo.23/gpio";
        } else {
            gpioNode = "/sys/devices/virtual/ctf/demo_gpio/gpio";
        }
        // The request is "r" plus the mapped code plus "0", so id 2 writes "r3b20"; non-integer
        // output read back yields -1.
        ShellUtils.execRootCommand("echo \"r" + gpioMaps[id] + "0\" > " + gpioNode, null);
        SystemUtil.sleepQuietly(20L);
        return SystemUtil.parseIntOr(ShellUtils.execRootCommand("cat " + gpioNode, null), -1);
    }

    /**
     * Matches on the build display string or the CTF board type.
     */
    public static boolean isCtfDevice() {
        return Build.DISPLAY.contains("ctf") || "CTF".equals(AppSettings.getBoardType());
    }
}
