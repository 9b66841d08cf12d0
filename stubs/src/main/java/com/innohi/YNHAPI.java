/*
 * Stand-in for the Innohi/YNH firmware API com.innohi.YNHAPI (its GPIO part): pins are the board's (GpioPins);
 * mode and level changes are recorded (StubCalls).
 */
package com.innohi;

import com.telridex.stubs.GpioPins;
import com.telridex.stubs.StubCalls;

public class YNHAPI {

    public enum GpioState { HIGH, LOW }

    public enum GpioMode { INPUT, OUTPUT }

    private static YNHAPI instance;

    public static synchronized YNHAPI getInstance() {
        if (instance == null) {
            instance = new YNHAPI();
        }
        return instance;
    }

    public GpioState getGpioState(int gpio) {
        return GpioPins.get(gpio) != 0 ? GpioState.HIGH : GpioState.LOW;
    }

    public boolean setGpioMode(int gpio, GpioMode mode) {
        StubCalls.record("YNHAPI.setGpioMode", gpio, mode);
        return true;
    }

    public boolean setGpioState(int gpio, GpioState state) {
        StubCalls.record("YNHAPI.setGpioState", gpio, state);
        GpioPins.set(gpio, state == GpioState.HIGH ? 1 : 0);
        return true;
    }
}
