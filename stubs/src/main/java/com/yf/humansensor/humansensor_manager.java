/*
 * Stand-in for the YoungFeel board SDK com.yf.humansensor.humansensor_manager (its native human-sensor driver):
 * open gives a handle, get_gpioN_value reads the board's sensor input N (GpioPins pin N), -1 for a handle not open.
 */
package com.yf.humansensor;

import com.telridex.stubs.GpioPins;
import com.telridex.stubs.StubCalls;

public class humansensor_manager {

    private static int handle = 0;

    public static synchronized int open() {
        StubCalls.record("humansensor_manager.open");
        if (handle == 0) {
            handle = 3;
        }
        return handle;
    }

    private static synchronized int read(int fd, int n) {
        return fd == handle && fd != 0 ? GpioPins.get(n) : -1;
    }

    public static int get_gpio1_value(int fd) {
        return read(fd, 1);
    }

    public static int get_gpio2_value(int fd) {
        return read(fd, 2);
    }

    public static int get_gpio3_value(int fd) {
        return read(fd, 3);
    }

    public static int get_gpio4_value(int fd) {
        return read(fd, 4);
    }
}
