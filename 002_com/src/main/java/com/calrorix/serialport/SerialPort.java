/*
 * Opens a serial device through a native library and exposes its file descriptor as input and
 * output streams. If the device file is not readable and writable, the constructor first runs su
 * to chmod it to 666. Any failure in that step ends as a SecurityException, and a null descriptor
 * from the native open ends as an IOException.
 */
package com.calrorix.serialport;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private FileDescriptor fd;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    private static native FileDescriptor open(String str, int i, int i2);

    public native void close();

    static {
        System.loadLibrary("serial_port");
    }

    public SerialPort(File device, int baudRate, int dataformat) throws IOException {
        // Both read and write access are needed, because the same descriptor backs both streams.
        if (!device.canRead() || !device.canWrite()) {
            Log.e("SerialPort", "SerialPort not read or write!");
            try {
                Process su = Runtime.getRuntime().exec("/system/xbin/su");
                String cmd = "chmod 666 " + device.getAbsolutePath() + "\nexit\n";
                su.getOutputStream().write(cmd.getBytes());
                su.getOutputStream().flush();
                // The access check runs again after chmod, because a zero exit code alone does not
                // prove the mode changed.
                if (su.waitFor() != 0 || !device.canRead() || !device.canWrite()) {
                    throw new SecurityException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, including the SecurityException thrown just above, is logged
                // and rethrown as a new SecurityException.
                throw new SecurityException();
            }
        }
        Log.i("SerialPort", "SerialPort can read or write!" + device.getAbsolutePath().toString());
        this.fd = open(device.getAbsolutePath().toString(), baudRate, dataformat);
        if (this.fd == null) {
            Log.e("SerialPort", "SerialPort native open return null!");
            throw new IOException();
        }
        // Both streams share the one descriptor, so closing either of them affects the other.
        this.inputStream = new FileInputStream(this.fd);
        this.outputStream = new FileOutputStream(this.fd);
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    public boolean isOpen() {
        // A descriptor that was opened and later closed is still non-null but reports invalid, so
        // this returns false.
        return this.fd != null && this.fd.valid();
    }
}
