/*
 * Stand-in for the Talrarex SDK4 com.talrarex.sdk4.system.SystemHelper (version, screenshot, reboot, rotation,
 * power off, sleep through the board's middleware): each call is recorded and answered as the firmware does.
 */
package com.talrarex.sdk4.system;

import android.graphics.Bitmap;

import com.telridex.stubs.FirmwareService;

public class SystemHelper {

    public String getAPIVersion() {
        return "SDK4";
    }

    public Bitmap screenShot() {
        return (Bitmap) FirmwareService.call("SystemHelper", "screenShot", Bitmap.class);
    }

    public boolean reboot() {
        return (Boolean) FirmwareService.call("SystemHelper", "reboot", boolean.class);
    }

    public boolean rotate(int rotation) {
        return (Boolean) FirmwareService.call("SystemHelper", "rotate", boolean.class, rotation);
    }

    public boolean powerOff() {
        return (Boolean) FirmwareService.call("SystemHelper", "powerOff", boolean.class);
    }

    public int gotoSleep() {
        FirmwareService.call("SystemHelper", "gotoSleep", void.class);
        return 1; // the firmware's "gone to sleep"
    }
}
