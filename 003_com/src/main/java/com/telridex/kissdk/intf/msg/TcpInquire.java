/*
 * Sends one parameter inquiry over a raw TCP socket and delivers the parsed result asynchronously.
 * sendInquire works out the host and port, adds identity pairs to the caller's list, then
 * gzip-compresses and Base64-encodes it. A worker thread frames this with a sequence number and an
 * HMAC-SHA1. It writes the request and reads the reply through readResponse until the ":$$"
 * terminator. The reply's HMAC is recomputed and checked before its payload is loaded into a
 * MsgInquire. A Handler on the calling thread hands the result code and message to the callback.
 */
package com.telridex.kissdk.intf.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.CryptoUtils;
import com.telridex.kissdk.utils.SystemUtil;

import app.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class TcpInquire {
	/**
	 * Shared by all calls and advanced only through nextSeqId.
	 */
	private static int requestSeq = 0;

	/**
	 * Copies chunks into buffer and returns the byte count. It returns -1 for null arguments, and
	 * -2 when the read times out before a ":$$" ending. Reading stops at the terminator or at end
	 * of stream. It also stops when the next chunk would overflow buffer; that chunk is dropped
	 * and not counted.
	 */
	static int readResponse(InputStream ins, byte[] buffer) {
		if (ins == null || buffer == null) {
			return -1;
		}

		byte[] readBuf = new byte[1024];
		int readCount = 0;
		int lastChar = -1;
		try {
			while (true) {
				int nread = ins.read(readBuf);
				if (nread >= 0) {
					int ntotal = readCount + nread;
					if (ntotal <= buffer.length) {
						System.arraycopy(readBuf, 0, buffer, readCount, nread);
						readCount = ntotal;
						// 响应以 ":$$" 结尾
						if (nread >= 3) {
							// This is the byte before the last two, so it is checked together with
							// the "$$" test. For a 9-byte chunk "abcdef:$$", index 6 is ':'. The
							// whole terminator must arrive in the latest chunk.
							lastChar = readBuf[nread - 2 - 1];
							if (lastChar == ':' && ByteUtils2.endsWith(readBuf, nread, "$$".getBytes())) {
								break;
							}
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// a reply already ended by ":$$" is complete; only an unfinished one timed out
			if (!ByteUtils2.endsWith(buffer, readCount, ":$$".getBytes()))
				return -2;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return readCount;
	}

	/**
	 * Synchronized so concurrent workers get distinct ids; the first id is 0.
	 */
	private static synchronized int nextSeqId() {
		return requestSeq++;
	}


	/**
	 * Returns true once the worker has started, with the outcome arriving later. It returns false
	 * with no callback for a null or empty host or a null list. It returns false after a
	 * synchronous callback with code 1 when the address is empty or compression fails.
	 */
	public static boolean sendInquire(Context context, String host, List<Callback> paramlist,
			final ResultCallback callback, int flags) {
		if (host == null || host.isEmpty() || paramlist == null) {
			return false;
		}

		final String ip;
		int port;
		// "8080" uses the configured host name with port 8080. "host:8080" uses both parts. Three
		// or more parts leave the address empty, which fails below. 7066 is the fallback for a
		// port that does not parse.
		String[] hostinfo = host.split(":");
		if (hostinfo.length == 1) {
			ip = ServerConfig.getHostName();;
			port = SystemUtil.parseIntOr(hostinfo[0], 7066);
		} else if (hostinfo.length == 2) {
			ip = hostinfo[0];
			port = SystemUtil.parseIntOr(hostinfo[1], 7066);
		} else {
			ip = "";
			port = 7066;
		}

		if (ip == null || ip.isEmpty()) {
			if (callback != null) {
				callback.onResult(1, null, null);
			}
			return false;
		}

		// These pairs go into the caller's list before compression, so they are part of the signed
		// payload.
		VikUtilis.addOrReplacePair(paramlist, "host", ip);
		VikUtilis.addOrReplacePair(paramlist, "coid", AppConfig.getCustomCode());
		VikUtilis.addOrReplacePair(paramlist, "duid", VikSysInfo.duid());
		VikUtilis.addOrReplacePair(paramlist, "lgid", "" + AppConfig.getLoginId());
		VikUtilis.addOrReplacePair(paramlist, "ck", AppConfig.getCustomerKey());

		byte[] query = VikIntfResult.gzcompressParams(paramlist);
		String base64Post = null;
		if (query != null) {
			// Base64 output never contains ':', so the payload survives the ':' split of the
			// frame.
			base64Post = Base64.encodeToString(query, Base64.NO_WRAP | Base64.NO_PADDING);
		} else {
			if (callback != null) {
				callback.onResult(1, null, null);
			}
			return false;
		}

		final String encodedParams = base64Post;

		// 请求结果消息实体
		final MsgInquire inquireMsg = new MsgInquire();

		// 将请求结果回调给调用方的句柄
		final Handler replyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (callback != null) {
					callback.onResult(msg.what, inquireMsg, null);
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// Stays 2 if the connection times out, since that catch does not reassign it.
				int resultCode = 2;

				String request = "KIDS:" + nextSeqId() + ":INQ:" + encodedParams;
				// This builds, for example, "KIDS:0:INQ:<payload>:<hmac>:$$". The HMAC covers
				// everything before its own separator.
				request += ":" + CryptoUtils.hmacSha1(request, "YOUR_KIDS_KEY") + ":$$";

				Socket clientsock = null;
				InputStream input = null;
				OutputStream output = null;

				int blen = 1024 * 32;
				byte[] readBuf = new byte[blen];
				byte[] request_bytes = request.getBytes();

				try {
					clientsock = new Socket(ip, port);
					// A read timeout of 10 seconds, which readResponse reports as -2.
					clientsock.setSoTimeout(10000);

					if (clientsock.isConnected()) {
						output = clientsock.getOutputStream();// TCP 连接的输出流
						input = clientsock.getInputStream();
						output.write(request_bytes);// 写入查询字符串
						output.flush();

						SystemUtil.sleepQuietly(100L);

						int nread = readResponse(input, readBuf);

						if (nread > 0) {
							String response = new String(readBuf, 0, nread);
							String[] result_array = response.split(":");

							// The code expects four signed fields, then the HMAC, then the "$$"
							// tail. Field 3 carries the Base64 payload, and any fields after index
							// 4 are ignored.
							if (result_array.length >= 5) {
								String mkey = result_array[0] + ":" + result_array[1] + ":" + result_array[2]
										+ ":" + result_array[3];

								String ckey = CryptoUtils.hmacSha1(mkey, "YOUR_KIDS_KEY");

								if (result_array[4].equals(ckey)) {
									try {

										// In android.util.Base64, flags 3 equal NO_PADDING |
										// NO_WRAP, which matches the encoding of the request.
										byte[] result = Base64.decode(result_array[3], 3);

										String jsonData = VikIntfResult.getResultData(result);

										if (jsonData != null && inquireMsg.loadFromJson(jsonData)) {
											resultCode = 0;
										} else {
											resultCode = 1;
											AppLog.logForClass(TcpInquire.class, "request response data json ERROR jsonData=" + jsonData);
										}
									} catch (IllegalArgumentException e1) {
										AppLog.printException(e1);
										resultCode = 1;
									}
								} else {
									resultCode = 1;
									AppLog.logForClass(TcpInquire.class, "request ckey NOT MATCH. ckey=" + ckey);
								}
							} else {
								resultCode = 1;
								AppLog.logForClass(TcpInquire.class, "request...response data FORMAT ERROR");
							}
						} else if (nread == -2) {
							resultCode = 2;
							AppLog.logForClass(TcpInquire.class, "request...response read TIMEOUT");
						} else {
							resultCode = 1;
							AppLog.logForClass(TcpInquire.class, "request...response is EMPTY");
						}
					} else {
						resultCode = 1;
					}
				} catch (UnknownHostException ex) {
					resultCode = 23;
					AppLog.printException(ex);
				} catch (BindException ex) {
					resultCode = 20;
					AppLog.printException(ex);
				} catch (SocketTimeoutException ex) {
					AppLog.printException(ex);
				} catch (SocketException ex) {
					resultCode = 20;
					AppLog.printException(ex);
				} catch (IOException ex) {
					resultCode = 21;
					AppLog.printException(ex);
				} catch (Exception ex) {
					resultCode = 1;
					AppLog.printException(ex);
				} finally {
					// Output, then input, then the socket are closed; a failure here is only
					// printed.
					if (clientsock != null) {
						try {
							if (output != null)
								output.close();
							if (input != null)
								input.close();
							clientsock.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Runs exactly once after cleanup, on every path through the worker.
				replyHandler.sendMessage(replyHandler.obtainMessage(resultCode, 0, 0));
			}
		}).start();
		return true;
	}
}
