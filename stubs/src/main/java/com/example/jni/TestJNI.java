/*
 * Stand-in for the AD500A board's GPIO JNI library com.example.jni.TestJNI: gpioSendcmd(pin, 0) reads the pin's level
 * from the board (GpioPins), -1 before gpioOpen; calls are recorded (StubCalls).
 */
package com.example.jni;

import com.telridex.stubs.GpioPins;
import com.telridex.stubs.StubCalls;

public class TestJNI {

    private boolean open;

    public int gpioOpen() {
        StubCalls.record("TestJNI.gpioOpen");
        open = true;
        return 0;
    }

    public int gpioSendcmd(int pin, int cmd) {
        StubCalls.record("TestJNI.gpioSendcmd", pin, cmd);
        return open ? GpioPins.get(pin) : -1;
    }
}
