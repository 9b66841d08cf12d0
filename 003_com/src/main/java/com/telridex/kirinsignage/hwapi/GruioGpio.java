/*
 * Reads a pin through the native gpioGruio library, opening, requesting, reading, releasing and
 * closing the device on every read; both methods are synchronized so reads never overlap, and a
 * missing native library yields -1.
 */
package com.telridex.kirinsignage.hwapi;

import com.gruio.utils.gpioGruio;

public class GruioGpio {

    private static int[] gpioPins = {2672, 35376, 35600, 35440};

    private static synchronized int readGpio(int gpioIndex) {
        int value = -1;
        try {
            gpioGruio.openGpioDev();
            gpioGruio.requestGpio(gpioIndex);
            value = gpioGruio.getGpio(gpioIndex);
            gpioGruio.releaseGpio(gpioIndex);
            gpioGruio.closeGpioDev();
        } catch (UnsatisfiedLinkError e) {
            e.getMessage();
        }
        return value;
    }

    /**
     *
     * @param index from 0
     */
    public static synchronized int readGpioByIndex(int index) {
        // Indexes outside 0 to 3 return -1.
        if(index < 0 || index >= gpioPins.length ) {
            return -1;
        }

        return readGpio(gpioPins[index]);
    }
}
