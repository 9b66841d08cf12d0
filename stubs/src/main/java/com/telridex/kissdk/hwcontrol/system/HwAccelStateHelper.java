/*
 * Stand-in for the sugarcane/RP firmware's power-mode and hardware-level service that the player reaches as
 * HwAccelStateHelper (system-signed, can't be had here). The mode and level set are recorded (StubCalls) and kept.
 */
package com.telridex.kissdk.hwcontrol.system;

import android.content.Context;

import com.telridex.stubs.StubCalls;

public class HwAccelStateHelper {

    private static HwAccelStateHelper instance;
    private int powerMode = -1;
    private int hwLevel = -1;

    public static synchronized HwAccelStateHelper getInstance() {
        if (instance == null) {
            instance = new HwAccelStateHelper();
        }
        return instance;
    }

    public void applyPowerMode(Context context, int level) {
        StubCalls.record("HwAccelStateHelper.applyPowerMode", level);
        powerMode = level;
    }

    public void setHwLevel(int level) {
        StubCalls.record("HwAccelStateHelper.setHwLevel", level);
        hwLevel = level;
    }
}
