/*
 * Opens a serial device at a given baud rate through native code and wraps the returned file
 * descriptor in an input stream and an output stream that share it.
 */
package com.android.jws;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Serial port access through the native jwsserial_port library
public class JwsSerialPort {
    private static final String TAG = "JwsSerialPort";

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public JwsSerialPort(File device, int baudrate) throws IOException {
        mFd = open(device.getAbsolutePath(), baudrate);
        // A null descriptor from the native open is reported as an IOException with no message, so
        // a constructed object always has both streams.
        if(mFd == null) {
            throw new IOException();
        }
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    // Getters
    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    // JNI
    private native FileDescriptor open(String path, int baudrate);
    public native int  close();

    static {
        System.loadLibrary("jwsserial_port");
    }
}
