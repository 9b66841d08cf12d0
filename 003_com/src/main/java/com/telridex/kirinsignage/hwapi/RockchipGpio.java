package com.telridex.kirinsignage.hwapi;

import android.os.Build;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

public class RockchipGpio {
    /**
     * Returns -1 on devices other than rk3399, for ids outside 0 to 3, or when the read output is
     * not a number.
     */
    public static int getGpioValue(int i) {
        String str;
        String[] strArr;
        if (SysControlUtils.getDevice().contains("rk3399")) {
            strArr = new String[]{"1a0", "1a1", "3b2", "3b7"};
        } else {
            strArr = null;
        }
        if (strArr == null) {
            AppLog.logForClass(RockchipGpio.class, "getGpioValue...gpioMaps is null");
            return -1;
        }
        if (i < 0 || i >= strArr.length) {
            AppLog.logForClass(RockchipGpio.class, "getGpioValue...id INVALID. id=" + i + ",MAX=" + strArr.length);
            return -1;
        }
        // The sysfs node depends on the SDK level: below 25 the older device path is used.
        if (Build.VERSION.SDK_INT < 25) {
            str = "/sys/devices/gpio_demo.23/gpio";
        } else {
            str = "/sys/devices/virtual/ctf/demo_gpio/gpio";
        }
        // First writes a read request for the mapped pin, then waits 20 ms before reading the node
        // back.
        ShellUtils.execRootCommand("echo \"r" + strArr[i] + "0\" > " + str, null);
        SystemUtil.sleepQuietly(20L);
        return SystemUtil.parseIntOr(ShellUtils.execRootCommand("cat " + str, null), -1);
    }

    public static boolean isCtfDevice() {
        return Build.DISPLAY.contains("ctf") || "CTF".equals(AppSettings.getBoardType());
    }
}
