/*
 * Stand-in for the Talrarex SDK4 com.talrarex.sdk4.rtctimer.RtcTimerHelper (the board's RTC power-on and power-off
 * alarms): each call is recorded and answered as the firmware does.
 */
package com.talrarex.sdk4.rtctimer;

import com.telridex.stubs.FirmwareService;

public class RtcTimerHelper {

    public boolean setPowerOnTime(int year, int month, int day, int hour, int minute, boolean enable) {
        return (Boolean) FirmwareService.call("RtcTimerHelper", "setPowerOnTime", boolean.class, year, month, day, hour, minute, enable);
    }

    public boolean setPowerOffTime(int year, int month, int day, int hour, int minute, boolean enable) {
        return (Boolean) FirmwareService.call("RtcTimerHelper", "setPowerOffTime", boolean.class, year, month, day, hour, minute, enable);
    }
}
