/*
 * Runs a serial-port link that cuts incoming bytes into frames and sends outgoing byte arrays from
 * a queue; subclasses decide frame validity and parsing through checkData, checkCC and parseData.
 * initSerialPort opens the port, takes its streams and starts one read thread and one write
 * thread. The read thread appends bytes to a fixed buffer, trims bytes before the start code, and
 * asks checkData whether to split. It then cuts frames at each end code and passes each frame that
 * passes checkCC to parseData, delivering the result to mCallBack. sendData queues bytes for the
 * write thread, releaseSerialPort stops both threads and closes the port, and reinitSerialPort
 * does both with a pause between.
 */
package com.telridex.kirinsignage.hwparser;

import android.content.Context;
import android.os.Looper;

import com.calrorix.serialport.SerialPort;
import android_serialport_api.SerialPortFinder;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.LinkedList;
import java.util.Queue;

public abstract class AbstractSerialPort {
	protected Context context;
	private InputStream mInputStream;
	private boolean inited;
	private OutputStream mOutputStream;
	private SerialPortFinder mSerialPortFinder = new SerialPortFinder();
	private SerialPort mSerialPort;
	/**
	 * A null startcode lets a frame begin at any byte; a null or empty endcode makes getEndPos
	 * return -1, so no frame is ever cut.
	 */
	protected byte[] startcode = null;
	protected byte[] endcode = null;
	private ReadThread mReadThread;
	/**
	 * Shared by sendData callers and WriteThread, and also the monitor whose notify wakes the
	 * writer's timed wait.
	 */
	private Queue<byte[]> sendQueue = new LinkedList<>();
	private WriteThread mWriteThread;
	private String devpath = "";
	private int baudrate = -1;
	protected BitmapCallback mCallBack;
	/**
	 * Capacity of the read buffer, read once when ReadThread is constructed, so a subclass must
	 * set it before initSerialPort; received bytes beyond it are dropped.
	 */
	protected int maxsize = 2048;
	/**
	 * When true, a buffer with a bad start is discarded whole instead of being trimmed to the next
	 * start code.
	 */
	protected boolean StrictMode = false;

	public AbstractSerialPort(Context context, String devPath, int baudrate) {
		AppLog.logForClass(AbstractSerialPort.class,
				"ViSerialPort...devpath=" + devPath + ",baudrate=" + baudrate);
		this.context = context;
		this.devpath = devPath;
		this.baudrate = baudrate;
		inited = false;
		// Prepares a Looper on the constructing thread if it has none.
		if (Looper.myLooper() == null)
			Looper.prepare();
	}

	private boolean addSendQueue(byte[] data) {
		if (data == null)
			return false;
		if (sendQueue == null)
			sendQueue = new LinkedList<>();
		synchronized (sendQueue) {
			sendQueue.add(data);
			sendQueue.notify();
		}
		return true;
	}

	private void closeSerialPort() {
		if (mSerialPort != null) {
			if (mSerialPort.isOpen())
				mSerialPort.close();
			mSerialPort = null;
		}
		mOutputStream = null;
		mInputStream = null;
	}

	/**
	 * Returns the first index at or after startPos where subdata occurs within srcdata[0..srcLen),
	 * else -1; e.g. srcdata {1,2,3,2,3}, srcLen 5, startPos 2, subdata {2,3}: i=2 fails on 3≠2,
	 * i=3 matches, returns 3.
	 */
	public static int containsData(byte[] srcdata, int srcLen, int startPos,
								   byte[] subdata) {
		if (srcdata == null || subdata == null
				|| srcLen < startPos + subdata.length || srcLen > srcdata.length)
			return -1;
		int result = -1;
		for (int i = startPos; i <= (srcLen - subdata.length); i++) {
			result = i;
			for (int j = 0; j < subdata.length; j++) {
				if (srcdata[i + j] != subdata[j]) {
					result = -1;
					break;
				}
			}
			if (result >= 0)
				return result;
		}
		return result;
	}
	/**
	 * As the read loop uses it, -1 discards the buffer, -2 means a bad start, a positive value
	 * triggers splitting, and any other value waits for more bytes.
	 */
	protected abstract int checkData(byte[] data,int end);
	protected abstract boolean checkCC(byte[] data, int datlen);
	protected abstract Object parseData(byte[] data, int size);

	/**
	 * Searches from start+1, so an end code at start itself is skipped, and returns the index of
	 * the end code's last byte; e.g. endcode {0x0D,0x0A} at 5 and 6 returns 6. The match may run
	 * past end into stale buffer bytes, which splitAndParseData rejects by checking e >= length.
	 */
	protected int getEndPos(byte[] data, int start, int end) {
		if (endcode != null && endcode.length > 0) {
			for (int i = start + 1; i < end; i++) {
				if (startsWith(data, i, endcode))
					return i + endcode.length - 1;
			}
		}
		return -1;
	}

	protected byte[] getStartCode() {
		return startcode;
	}

	/**
	 * start is the previous frame's last byte. Returns -1 when no bytes follow, the next byte when
	 * there is no start code, and -2 when no start code is found; splitAndParseData stops on
	 * either negative.
	 */
	protected int getStartPos(byte[] data, int start, int end) {
		int s = start + 1;
		if (s >= end)
			return -1;
		byte[] sc = getStartCode();
		if (sc == null)
			return s;
		for (int i = s; i < end; i++) {
			if (startsWith(data, i, sc))
				return i;
		}
		return -2;
	}

	/**
	 * Reuses an already open port; otherwise opens devpath at baudrate, filling in the defaults
	 * first.
	 */
	private SerialPort getSerialPort() throws IOException {
		if (mSerialPort == null) {
			/* Fall back to default serial port parameters */
			if (devpath.length() == 0)
				devpath = "/dev/ttyS0";
			if (baudrate == -1)
				baudrate = 9600;
			if (devpath.length() == 0 || baudrate == -1)
				throw new InvalidParameterException();
			mSerialPort = new SerialPort(new File(devpath), baudrate, 0);
		}
		return mSerialPort;
	}

	/**
	 * Tries each path the finder lists for this name and keeps the first that opens; IOException
	 * and SecurityException move on to the next path, and null is returned if none opens.
	 */
	private SerialPort getSerialPortByName(String serialportName, int baudRate) {
		if (mSerialPort == null) {
			String[] devices = mSerialPortFinder.findDevicePaths(serialportName);
			for (int i = 0; i < devices.length; i++) {
				String path = devices[i];
				try {
					mSerialPort = new SerialPort(new File(path), baudRate, 0);
					AppLog.logForClass(AbstractSerialPort.class, "getSerialPortByName...path:" + path + ",baudrate:" + baudRate);
					break;
				} catch (IOException e) {
					continue;
				} catch (SecurityException e) {
					continue;
				}
			}
		}
		return mSerialPort;
	}

	private SerialPort getSerialPortByPath(String path, int baudRate) throws IOException {
		if (mSerialPort == null) {
			// Rejects an empty path or a baud rate of -1 before opening.
			if (path.length() == 0 || baudRate == -1)
				throw new InvalidParameterException();
			mSerialPort = new SerialPort(new File(path), baudRate, 0);
		}
		return mSerialPort;
	}

	/**
	 * The threads are started even if opening failed: ReadThread polls every 500 ms for a stream
	 * and WriteThread retries every 5 s. inited becomes true either way.
	 */
	private void initSerialPort(BitmapCallback callBack) {
		AppLog.logForClass(AbstractSerialPort.class, "ViSerialPort...initSerialPort...");
		try {
			mCallBack = callBack;
			mSerialPort = getSerialPort();
			if (mSerialPort != null) {
				mOutputStream = mSerialPort.getOutputStream();
				mInputStream = mSerialPort.getInputStream();
			} else
				AppLog.logForClass(AbstractSerialPort.class, "ViSerialPort...initSerialPort...mSerialPort is null");
			/* Create the receiving and sending threads */
			if (mReadThread == null) {
				mReadThread = new ReadThread();
				mReadThread.start();
			}
			if (mWriteThread == null) {
				mWriteThread = new WriteThread();
				mWriteThread.start();
			}
		} catch (SecurityException e) {
			AppLog.printException(e);
		} catch (IOException e) {
			AppLog.printException(e);
		} catch (InvalidParameterException e) {
			AppLog.printException(e);
		}
		inited = true;
		initAfter();
	}

	protected void initAfter() {
	}

	/**
	 * Uses whatever callback is already in mCallBack, so a subclass must assign it first or parsed
	 * results are dropped.
	 */
	public void initSerialPort() {
		this.initSerialPort(this.mCallBack);
	}

	public boolean isInited() {
		return inited;
	}

	/**
	 * Reports the real port state, unlike isInited, which is also true after a failed open.
	 */
	public boolean isOpening() {
		return mSerialPort != null && mSerialPort.isOpen();
	}

	private class ReadThread extends Thread {
		byte[] buffer = new byte[maxsize];
		int bufLen = 0;

		/**
		 * Scans from s for the start code and shifts the buffer to begin there. With no match it
		 * keeps the last sc.length-1 bytes as a possible partial start code; e.g. bufLen 5 and a
		 * 2-byte code leave s at 4, keeping one byte. Without a start code it just drops the first
		 * s bytes.
		 */
		private void cutHead(int s) {
			byte[] sc = getStartCode();
			if (sc != null) {
				for (; s <= bufLen - sc.length; s++) {
					if (startsWith(buffer, s, sc))
						break;
				}
			}
			if (s < bufLen) {
				//裁减头部
				int i = 0;
				for (int a = s; a < bufLen; a++) {
					buffer[i++] = buffer[a];
				}
				bufLen = bufLen - s;
			} else
				bufLen = 0;//全部坏掉了
		}

		private void doSplitAndParseData() {
			String tval = ByteUtils2.toHexString(buffer, bufLen);
			AppLog.logForClass(AbstractSerialPort.class, "doSplitAndParseData...TempBuffer[" + bufLen + "]:" + tval);
			int size = splitAndParseData(buffer, bufLen);
			// A result of 0 (no end code found) also clears the buffer, so a full buffer with no
			// complete frame is dropped whole.
			if (size > 0 && size < bufLen) {
				int l = bufLen - size;
				bufLen = l;
				//复制剩余部分
				ByteUtils2.copyBytes(buffer, size, l, buffer, 0);
			} else
				bufLen = 0;
		}

		/**
		 * Cuts frames from the start of data and returns the index just past the last frame. A frame failing
		 * checkCC is still counted, so it is dropped, not retried. Scanning stops once no end code
		 * is found or getStartPos returns a negative value.
		 */
		private int splitAndParseData(byte[] data,int length) {
			int s = 0;
			int e = 0;
			int removeLen = 0;
			while (s >= 0 && s < length) {
				e = getEndPos(data, s, length);
				if (e < 0 || e >= length) {
					AppLog.logForClass(AbstractSerialPort.class, "splitAndParseData ERROR getEndPos...e=" + e);
					break;
				}
				// The frame copy includes both the start code and the end code.
				int tbufLen = e - s + 1;
				byte[] tbuf = new byte[tbufLen];
				ByteUtils2.copyBytes(data, s, tbufLen, tbuf, 0);
				// Example: length 10, a frame ending at index 4, and no end code after the next
				// start gives removeLen 5, so bytes 5..9 are kept for the next read.
				removeLen = e + 1;
				String sval = ByteUtils2.toHexString(tbuf, tbuf.length);
				AppLog.logForClass(AbstractSerialPort.class, "splitAndParseData getStartPos...s="
						+ s + ",e=" + e + ",tbuf[" + tbufLen + "]=" + sval);
				if (checkCC(tbuf, tbufLen)) {
					AppLog.logForClass(AbstractSerialPort.class, "splitAndParseData call parseData ... ");
					Object obj = parseData(tbuf, tbufLen);
					if (mCallBack != null)
						mCallBack.onResult(obj);
				} else {
					String val = ByteUtils2.toHexString(tbuf, tbufLen);
					AppLog.logForClass(AbstractSerialPort.class, "splitAndParseData checkCC ERROR[" + tbufLen + "]:" + val);
				}
				s = getStartPos(data, e, length);
				AppLog.logForClass(AbstractSerialPort.class, "splitAndParseData getStartPos...s=" + s);
			}
			return removeLen;
		}

		@Override
		public void run() {
			super.run();
			if (Looper.myLooper() == null)
				Looper.prepare();
			while (!isInterrupted()) {
				try {
					if (mInputStream == null) {
						AppLog.logForClass(AbstractSerialPort.class, "ViSerialPort...ReadThread...mInputStream is null");
						Thread.sleep(500);
						continue;
					}
					byte[] buf = new byte[512];
					// Reads at most 512 bytes at a time, sleeping 20 ms between reads; an
					// IOException is logged and the loop continues, and only an interrupt ends it.
					int size = mInputStream.read(buf);
					if (size > 0) {
						String sval = ByteUtils2.toHexString(buf, size);
						AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA[" + size + "]:" + sval);
						for (int i = 0; i < size; i++) {
							if (bufLen >= maxsize)
								break;
							buffer[bufLen++] = buf[i];
						}
						if (bufLen > 0) {
							// validStart accepts a buffer that is still only a prefix of the start
							// code, so a split start code is not trimmed.
							if (!validStart(buffer,bufLen)) {
								if (!StrictMode) {
									cutHead(0);
									String val = ByteUtils2.toHexString(buffer, bufLen);
									AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA ERROR1 and CUT HEAD[" + size + "]:" + val);
									int ret = checkData(buffer,bufLen);
									// Splitting a full buffer even without a positive checkData
									// keeps the buffer from staying full and dropping every new
									// byte.
									if (ret > 0 || bufLen==maxsize)
										doSplitAndParseData();
								} else {
									String val = ByteUtils2.toHexString(buffer, bufLen);
									AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA ERROR1 and discard this buffer:" + val);
									bufLen = 0;//dis card this buffer
								}
							} else {
								int ret = checkData(buffer,bufLen);
								if (ret == -1) {
									String val = ByteUtils2.toHexString(buffer, bufLen);
									AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA ERROR2[" + size + "]:" + val);
									bufLen = 0;//dis card this buffer
								} else if (ret == -2) {
									if (startcode != null) {
										if (!StrictMode) {
											// Starting at 1 drops the start code at index 0 and
											// searches for the next one.
											cutHead(1);
											String val = ByteUtils2.toHexString(buffer, bufLen);
											AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA ERROR3 and CUT HEAD[" + bufLen + "]:" + val);
										}
										else {
											String val = ByteUtils2.toHexString(buffer, bufLen);
											AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA ERROR3 and discard this buffer:" + val);
											bufLen = 0;
										}
									} else
										bufLen = 0;
								} else if (ret > 0  || bufLen==maxsize)
									doSplitAndParseData();
							}
						}
					} else {
						AppLog.logForClass(AbstractSerialPort.class, "RECV-DATA2[" + size + "]");
					}
					Thread.sleep(20);
				} catch (IOException e) {
					AppLog.printException(e);
				} catch (InterruptedException e) {
					AppLog.printException(e);
					break;
				}
			}
			AppLog.logForClass(AbstractSerialPort.class, "ViSerialPort...ReadThread...run exit.");
		}
	}

	protected void releaseAfter() {
	}

	public void releaseSerialPort() {
		// inited is cleared and both threads are interrupted before the port closes; releaseAfter
		// runs last.
		inited = false;
		if (mReadThread != null) {
			mReadThread.interrupt();
			mReadThread = null;
		}
		if (mWriteThread != null) {
			mWriteThread.interrupt();
			mWriteThread = null;
		}
		closeSerialPort();
		releaseAfter();
	}

	public boolean sendData(byte[] data) {
		if (data == null || data.length <= 0) {
			AppLog.logForClass(AbstractSerialPort.class, "sendData...ERROR. data is null");
			return false;
		}
		return addSendQueue(data);
	}

	protected boolean validStart(byte[] datas,int length) {
		return validStart(datas,length,getStartCode());
	}

	/**
	 * Example with startcode {0xAA,0x55}: buffer {0xAA} of length 1 returns true (waiting for more
	 * bytes), {0x55} returns false.
	 */
	public static boolean validStart(byte[] datas,int length, byte[] startcode) {
		if (datas == null || length <= 0)
			return false;
		if (startcode == null)
			return true;
		// A buffer shorter than the start code must be a prefix of it
		if (length<startcode.length) {
			for (int i = 0; i < length; i++) {
				if (datas[i] != startcode[i])
					return false;
			}
			return true;
		} else
			return AbstractSerialPort.startsWith(datas, 0, startcode);
	}

	public int getBaudrate() {
		return baudrate;
	}

	public String getDevPath() {
		return devpath;
	}

	public static boolean startsWith(byte[] datas, int start,
									 byte[] startcode) {
		// Bounds are checked against the whole array length, not a logical length, so a match can
		// use stale bytes beyond it.
		if (datas == null || startcode == null
				|| datas.length < start + startcode.length)
			return false;
		boolean flag = true;
		for (int i = 0; i < startcode.length; i++) {
			if (startcode[i] != datas[start + i]) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	private class WriteThread extends Thread {

		@Override
		public void run() {
			super.run();
			if (Looper.myLooper() == null)
				Looper.prepare();
			if (sendQueue == null)
				sendQueue = new LinkedList<>();
			while (!isInterrupted()) {

				// While the port or stream is missing, the queue is cleared once it holds 100
				// entries, and the thread retries every 5 s.
				if (mSerialPort == null || mOutputStream == null) {
					AppLog.logForClass(AbstractSerialPort.class, "WriteThread...ERROR.mOutputStream=" + mOutputStream);
					synchronized (sendQueue) {
						if (sendQueue != null && sendQueue.size() >= 100)
							sendQueue.clear();
					}
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				synchronized (sendQueue) {
					try {
						// Waits up to 1 s or until addSendQueue notifies, then drains the queue
						// with a 100 ms gap after each write.
						sendQueue.wait(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				while (sendQueue != null && !sendQueue.isEmpty()) {
					byte[] data;
					synchronized (sendQueue) {
						data = sendQueue.poll();
					}
					if (data != null) {
						send(data);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}
	}

	private boolean send(byte[] data) {
		// Returns false only for a missing port or stream or empty data; an IOException from write
		// is printed and true is still returned.
		if (mSerialPort == null || mOutputStream == null || data == null
				|| data.length <= 0) {
			AppLog.logMessage(AbstractSerialPort.class.getSimpleName(), "_sendData...ERROR." + mOutputStream);
			return false;
		}
		try {
			mOutputStream.write(data);
			String sval = ByteUtils2.toHexString(data, data.length);
			AppLog.logMessage(AbstractSerialPort.class.getSimpleName(), "SEND-DATA[" + data.length + "]:" + sval);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public void reinitSerialPort() {
		AppLog.logForClass(AbstractSerialPort.class, "ViSerialPort...reinitSerialPort...");
		releaseSerialPort();
		// Pauses 1 s between closing and reopening the port.
		SystemUtil.sleepQuietly(1000);
		initSerialPort();
	}
}
