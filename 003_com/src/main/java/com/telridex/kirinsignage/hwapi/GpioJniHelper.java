/*
 * Creates and opens the native GPIO handle on first use, keeps it for later calls, and sends the
 * constant arguments (81, 0).
 */
package com.telridex.kirinsignage.hwapi;

import com.example.jni.TestJNI;

public class GpioJniHelper {

    private static TestJNI jniGpio;

    public static int sendGpioCommand(int pin) {
        if (jniGpio == null) {
            jniGpio = new TestJNI();
            jniGpio.gpioOpen();
        }
        return jniGpio.gpioSendcmd(81, 0);
    }
}
