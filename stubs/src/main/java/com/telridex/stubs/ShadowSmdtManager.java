// Stand-in for the SMDT firmware's native library libsmdtmanager_old-lib behind android.app.smdt.SmdtManager (can't
// be had here): a Robolectric shadow that skips the library load of the class's static block and does the plain work
// of its native relay and LED methods (the board's relay mode/value and LED states, kept in memory; calls recorded).
package com.telridex.stubs;

import com.telridex.stubs.StubCalls;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "android.app.smdt.SmdtManager")
public class ShadowSmdtManager {

    private static int relayMode;
    private static int relayValue;
    private static final Map<Integer, Integer> leds = new HashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("smdtmanager_old-lib"): the library's methods are the shadow's below
    }

    @Implementation
    public static int getRelayIoMode() {
        return relayMode;
    }

    @Implementation
    public static int setRelayIoMode(int pin, int mode) {
        StubCalls.record("SmdtManager.setRelayIoMode", pin, mode);
        relayMode = mode;
        return 0;
    }

    @Implementation
    public static int getRelayIoValue() {
        return relayValue;
    }

    @Implementation
    public static int setRelayIoValue(int value) {
        StubCalls.record("SmdtManager.setRelayIoValue", value);
        relayValue = value;
        return 0;
    }

    @Implementation
    public static int getLedState(int ledpin) {
        Integer v = leds.get(ledpin);
        return v == null ? 0 : v;
    }

    @Implementation
    public static int setLedState(int ledpin, int ledval) {
        StubCalls.record("SmdtManager.setLedState", ledpin, ledval);
        leds.put(ledpin, ledval);
        return 0;
    }

    @Resetter
    public static void reset() {
        relayMode = 0;
        relayValue = 0;
        leds.clear();
    }
}
