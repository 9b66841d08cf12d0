package com.telridex.kissdk.socket;

import com.telridex.kissdk.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import melvirex.Core.ResultCallback;

/**
 * Sends bytes to a TCP peer and reads its answer until the peer closes or stays silent for the read timeout.
 * retcode: 0 done, 1 could not connect or send.
 */
public class SocketClient {
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;

    public static SocketResult send(String host, int port, byte[] data) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            socket.setSoTimeout(READ_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
            } catch (SocketTimeoutException e) {
                // the peer keeps the connection open: what came so far is the answer
            }
            return new SocketResult(0, answer.toByteArray(), null);
        } catch (Exception e) {
            AppLog.logForClass(SocketClient.class, "send...host=" + host + ",port=" + port + ",e=" + e.getMessage());
            return new SocketResult(1, null, e.getMessage());
        }
    }

    /** send on a new thread; the callback gets the SocketResult there. */
    public static void sendAsync(final String host, final int port, final String data, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SocketResult rs = send(host, port, data.getBytes());
                if (callback != null) callback.onResult(rs);
            }
        }).start();
    }
}
