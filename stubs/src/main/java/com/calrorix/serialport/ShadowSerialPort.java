// Stand-in for the native library serial_port (libserial_port.so) behind com.calrorix.serialport.SerialPort
// (can't be had here): a Robolectric shadow that skips the library load of the class's static block and does
// the work of its native open/close. open() opens the device path as a plain
// read-write file, so a pty, a FIFO or a file can play the device. A test may instead attach in-JVM streams to a
// device path (attach): the port opened on that path then reads and writes them, and no file is touched.
package com.calrorix.serialport;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.calrorix.serialport.SerialPort", isInAndroidSdk = false)
public class ShadowSerialPort {
	private static final Map<String, Object[]> ATTACHED = new ConcurrentHashMap<>();
	private static final Map<FileDescriptor, RandomAccessFile> FILES = new ConcurrentHashMap<>();

	@RealObject
	private Object realPort;
	private Object[] streams;
	private boolean closed;

	/** The port opened on path reads from in and writes to out. */
	public static void attach(String path, InputStream in, OutputStream out) {
		ATTACHED.put(path, new Object[]{in, out});
	}

	public static void detach(String path) {
		ATTACHED.remove(path);
	}

	@Implementation
	protected static void __staticInitializer__() {
		// System.loadLibrary("serial_port"): the library's open and close are the shadow's below
	}

	@Implementation
	protected void __constructor__(File device, int baudRate, int dataformat) throws IOException {
		streams = ATTACHED.get(device.getAbsolutePath());
		if (streams != null)
			return;
		try {
			Shadow.invokeConstructor(Class.forName("com.calrorix.serialport.SerialPort"), realPort,
					ClassParameter.from(File.class, device), ClassParameter.from(int.class, baudRate),
					ClassParameter.from(int.class, dataformat));
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	@Implementation
	protected static FileDescriptor open(String path, int baudRate, int flags) {
		try {
			RandomAccessFile f = new RandomAccessFile(path, "rw");
			FILES.put(f.getFD(), f);
			return f.getFD();
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected void close() {
		closed = true;
		if (streams != null)
			return;
		FileDescriptor fd = ReflectionHelpers.getField(realPort, "fd");
		RandomAccessFile f = fd == null ? null : FILES.remove(fd);
		try {
			if (f != null)
				f.close();
		} catch (IOException ignored) {
		}
	}

	@Implementation
	protected boolean isOpen() {
		if (streams != null)
			return !closed;
		FileDescriptor fd = ReflectionHelpers.getField(realPort, "fd");
		return fd != null && fd.valid();
	}

	@Implementation
	protected InputStream getInputStream() {
		return streams != null ? (InputStream) streams[0] : ReflectionHelpers.<InputStream>getField(realPort, "inputStream");
	}

	@Implementation
	protected OutputStream getOutputStream() {
		return streams != null ? (OutputStream) streams[1] : ReflectionHelpers.<OutputStream>getField(realPort, "outputStream");
	}
}
