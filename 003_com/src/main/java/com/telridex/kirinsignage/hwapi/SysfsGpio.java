/*
 * Configures and reads GPIO pins through the sysfs export, direction and value files. initGpios
 * parses a spec string, exports each pin with a root shell command and, in that command's
 * completion callback, sets direction and an optional initial value, so those writes follow the
 * export.
 */
package com.telridex.kirinsignage.hwapi;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ShellUtils;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.ViUtil.Util;

public class SysfsGpio {

    public static int readValue(String gpio) {
        String readFile = Util.readFile(String.format("/sys/class/gpio/gpio%s/value", gpio));
        // The file text is trimmed before parsing; non-numeric content yields -1.
        return SystemUtil.parseIntOr(readFile.trim(), -1);
    }


    /**
     * @param initStr 格式： 1:out:0,2:in
     */
    public static void initGpios(String initStr){
        if (initStr == null || initStr.isEmpty()) return;
        AppLog.logForClass(SysfsGpio.class, "init...initStr=" + initStr);
        ShellUtils.execRootCommand("chmod 666 /sys/class/gpio/export", null);
        // For "1:out:0,2:in", pin 1 is exported, set to out and driven to 0, and pin 2 is exported
        // and set to in.
        String[] pairList = initStr.split("[,]");
        for (int i = 0; i < pairList.length; i++) {
            String opStr = pairList[i];
            if (opStr == null || opStr.trim().isEmpty()) {
                continue;
            }
            final String[] arr2 = opStr.trim().split("[:]");
            // Entries with fewer than two fields, such as "3", are skipped silently.
            if (arr2.length >= 2) {
                final String pin = arr2[0].trim();
                final boolean isOut = "out".equalsIgnoreCase(arr2[1].trim());
                final String valueText = arr2.length >= 3? arr2[2].trim() : null;
                // A non-numeric pin is logged and skipped; an empty pin is skipped without a log.
                if (!pin.isEmpty() && !pin.matches("\\d+")) {
                    AppLog.logForClass(SysfsGpio.class, "init...invalid pin=" + pin);
                } else if (!pin.isEmpty()) {
                    final String exportCmd = String.format("echo %s > /sys/class/gpio/export", pin);
                    AppLog.logForClass(SysfsGpio.class, "init...export=" + exportCmd);
                    ShellUtils.execRootCommand(exportCmd, new BitmapCallback() {
                        @Override
                        public void onResult(Object result) {
                            setDirection(pin, isOut);
                            // Only "0" or "1" sets a value; any other third field leaves the value
                            // unchanged.
                            if (valueText != null && (valueText.equals("0") || valueText.equals("1"))) {
                                setValue(pin, SystemUtil.parseIntOr(valueText.trim(), 0));
                            }
                        }
                    });
                }
            }
        }
    }


    public static int setDirection(String gpio, boolean isOut) {
        AppLog.logForClass(SysfsGpio.class, "setConfig...gpio=" + gpio + "," + (isOut? "out" : "in"));
        String directionStr = isOut ? "out" : "in";
        String gpioDir = "/sys/class/gpio/gpio" + gpio + "/direction";
        // Returns 1 when the write succeeds, otherwise 0; setValue follows the same convention.
        return Util.writeFile(gpioDir, directionStr.getBytes()) ? 1 : 0;
    }

    /**
     * 设置gpio值
     */
    public static int setValue(String gpio, int value) {
        int ret = 0;
        String gpioDir = "/sys/class/gpio/gpio" + gpio + "/value";
        if (Util.writeFile(gpioDir, String.valueOf(value).getBytes())) {
            ret = 1;
        }
        return ret;
    }
}
