/*
 * Stand-in for the Gruio board SDK com.gruio.utils.gpioGruio (its native GPIO driver): a pin reads the board's level
 * (GpioPins) while the device is open and the pin requested, else -1; the calls are recorded (StubCalls).
 */
package com.gruio.utils;

import com.telridex.stubs.GpioPins;
import com.telridex.stubs.StubCalls;

import java.util.HashSet;
import java.util.Set;

public class gpioGruio {

    private static boolean open;
    private static final Set<Integer> requested = new HashSet<>();

    public static synchronized int openGpioDev() {
        StubCalls.record("gpioGruio.openGpioDev");
        open = true;
        return 0;
    }

    public static synchronized int closeGpioDev() {
        StubCalls.record("gpioGruio.closeGpioDev");
        open = false;
        return 0;
    }

    public static synchronized int requestGpio(int gpio) {
        StubCalls.record("gpioGruio.requestGpio", gpio);
        requested.add(gpio);
        return 0;
    }

    public static synchronized int releaseGpio(int gpio) {
        StubCalls.record("gpioGruio.releaseGpio", gpio);
        requested.remove(gpio);
        return 0;
    }

    public static synchronized int getGpio(int gpio) {
        return open && requested.contains(gpio) ? GpioPins.get(gpio) : -1;
    }
}
