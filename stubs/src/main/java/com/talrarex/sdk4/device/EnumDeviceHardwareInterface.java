/*
 * Stand-in for the Talrarex SDK4 enum com.talrarex.sdk4.device.EnumDeviceHardwareInterface: the hardware interface codes (DeviceHelper sends ordinal()); the firmware's constants are not known here and no caller names one.
 */
package com.talrarex.sdk4.device;

public enum EnumDeviceHardwareInterface {

}
