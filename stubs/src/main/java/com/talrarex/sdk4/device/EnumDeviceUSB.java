/*
 * Stand-in for the Talrarex SDK4 enum com.talrarex.sdk4.device.EnumDeviceUSB: the USB port groups DeviceHelper.setUsbPower switches on.
 */
package com.talrarex.sdk4.device;

public enum EnumDeviceUSB {
    ON_BOARD, EXT, OTG
}
