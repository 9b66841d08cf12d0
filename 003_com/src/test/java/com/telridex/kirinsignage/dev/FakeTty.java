package com.telridex.kirinsignage.dev;

import com.calrorix.serialport.ShadowSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The device end of a serial port under test: what feed() gives the port reads; what it writes is kept. */
final class FakeTty {
    final String path;
    private final LinkedBlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    /** A device path (e.g. /dev/ttyT0): the port the app opens there is this stand-in; no file is touched. */
    FakeTty(String path) {
        this.path = path;
        ShadowSerialPort.attach(path, new InputStream() {
            private byte[] rest;
            private int pos;

            @Override
            public int read() {
                byte[] b = new byte[1];
                return read(b, 0, 1) <= 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                try {
                    if (rest == null || pos >= rest.length) {
                        rest = incoming.poll(50, TimeUnit.MILLISECONDS);
                        pos = 0;
                        if (rest == null) return 0;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return 0;
                }
                int n = Math.min(len, rest.length - pos);
                System.arraycopy(rest, pos, b, off, n);
                pos += n;
                return n;
            }
        }, written);
    }

    void feed(byte[] frame) {
        incoming.add(frame);
    }

    byte[] written() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean ok = true;
            for (int j = 0; j < part.length && ok; j++) ok = data[i + j] == part[j];
            if (ok) return i;
        }
        return -1;
    }

    /** Waits up to 5 s of real time (the port threads are real) for cond. */
    static boolean waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }
}
