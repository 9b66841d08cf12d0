package com.telridex.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * Not a stand-in itself: the GPIO pins of the board the vendor GPIO stand-ins talk to. A pin reads the level it was
 * last set to (by the app through a vendor API, or by a test as the outside world); an untouched pin reads 0.
 */
public class GpioPins {

    private static final Map<Integer, Integer> levels = new HashMap<>();

    public static synchronized int get(int pin) {
        Integer v = levels.get(pin);
        return v == null ? 0 : v;
    }

    public static synchronized void set(int pin, int level) {
        levels.put(pin, level);
    }

    public static synchronized void clear() {
        levels.clear();
    }
}
