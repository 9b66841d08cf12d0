// Stand-in for the native library serial_port (libserial_port.so) behind com.calrorix.serialport.SerialPort
// (can't be had here): a Robolectric shadow of its native open/close. open() opens the device path as a plain
// read-write file, so a pty, a FIFO or a file can play the device; a test may instead attach in-JVM streams to a
// path (attach), which the port then reads and writes.
package com.calrorix.serialport;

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
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.calrorix.serialport.SerialPort", isInAndroidSdk = false)
public class ShadowSerialPort {
	private static final Map<String, Object[]> ATTACHED = new ConcurrentHashMap<>();
	private static final Map<FileDescriptor, RandomAccessFile> FILES = new ConcurrentHashMap<>();
	private static final Map<FileDescriptor, String> PATHS = new ConcurrentHashMap<>();

	@RealObject
	private Object realPort;

	/** The port opened at path reads from in and writes to out (path must exist, read-write). */
	public static void attach(String path, InputStream in, OutputStream out) {
		ATTACHED.put(path, new Object[]{in, out});
	}

	public static void detach(String path) {
		ATTACHED.remove(path);
	}

	@Implementation
	protected static FileDescriptor open(String path, int baudRate, int flags) {
		try {
			RandomAccessFile f = new RandomAccessFile(path, "rw");
			FileDescriptor fd = f.getFD();
			FILES.put(fd, f);
			PATHS.put(fd, path);
			return fd;
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected void close() {
		FileDescriptor fd = ReflectionHelpers.getField(realPort, "fd");
		if (fd == null)
			return;
		PATHS.remove(fd);
		RandomAccessFile f = FILES.remove(fd);
		try {
			if (f != null)
				f.close();
		} catch (IOException ignored) {
		}
	}

	private Object[] attached() {
		FileDescriptor fd = ReflectionHelpers.getField(realPort, "fd");
		String path = fd == null ? null : PATHS.get(fd);
		return path == null ? null : ATTACHED.get(path);
	}

	@Implementation
	protected InputStream getInputStream() {
		Object[] a = attached();
		return a != null ? (InputStream) a[0] : ReflectionHelpers.<InputStream>getField(realPort, "inputStream");
	}

	@Implementation
	protected OutputStream getOutputStream() {
		Object[] a = attached();
		return a != null ? (OutputStream) a[1] : ReflectionHelpers.<OutputStream>getField(realPort, "outputStream");
	}
}
