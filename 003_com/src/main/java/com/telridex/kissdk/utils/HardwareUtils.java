/*
 * Applies a screen rotation through whichever vendor hardware API the device matches.
 */
package com.telridex.kissdk.utils;

import com.telridex.kirinsignage.hwapi.FiseApi;
import com.telridex.kirinsignage.hwapi.SmdtDevice;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kissdk.helper.RotationHelper;

public class HardwareUtils {
    /**
     * Despite its name, this performs the rotation: device families are checked in a fixed order,
     * the first match's result is returned, and false comes back if none match.
     */
    public static boolean isSupported(int rotation) {
        if (XbhDevice.isXbh()) {
            return XbhDevice.setRotation(rotation);
        } else if (SmdtDevice.detectDevice()) {
            return SmdtDevice.setRotation(rotation);
        } else if (FiseApi.isFiseDevice()) {
            return FiseApi.rotateScreen(rotation);
        } else if (SysControlUtils.isBigfishOrHi3751()) {
            return RotationHelper.setRotation(rotation);
        }
        return false;
    }
}
