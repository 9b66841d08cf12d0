/*
 * Keeps the WebSocket server alive on a background thread. It builds the server on all interfaces
 * at port 10006. Then, every five seconds, it rebuilds the server after an error or runs it again
 * when it is not marked connected. server.run() blocks this thread while the server is serving, so
 * the loop only resumes once that call returns or throws.
 */
package com.telridex.kirinsignage.protocol;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;

import java.net.InetSocketAddress;

public class ServerThread extends Thread {
    WsServer server = null;
    private volatile boolean stopping = false;

    public ServerThread() {
        initServer();
    }

    private void initServer() {
        String address = "0.0.0.0";
        AppLog.logForClass(ServerThread.class, "init...address=" + address);
        try {
            // A construction failure is only printed and leaves server null, so run() retries
            // initServer on its next pass.
            server = new WsServer(new InetSocketAddress(address, 10006));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shutdown() {
        // The server runs on this thread and its stop() waits for this thread to end: end the loop first.
        stopping = true;
        if(server != null) {
            server.stopServer();
        }
        interrupt();
    }

    @Override
    public void run() {
        while (RuntimeState.clientRunning && !isInterrupted() && !stopping) {
            if(server == null || server.isErrored()) {
                AppLog.logForClass(ServerThread.class, "webSocketServer is null or error, init...");
                initServer();
            } else if (!server.isConnected()) {
                try {
                    server.run();
                    AppLog.logForClass(ServerThread.class, "socket run..");
                } catch (IllegalStateException e) {
                    // A server instance that has already started refuses a second run() with this
                    // exception; marking it connected stops the loop from retrying until an error
                    // or close clears the flag.
                    server.setConnected(true);
                    AppLog.logForClass(ServerThread.class, "webSocketServer.run...e=" + e.getMessage());
                } catch (UnsupportedOperationException e) {
                    AppLog.logForClass(ServerThread.class, "webSocketServer.run...e=" + e.getMessage());
                }
            }
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                // An interrupt from shutdown() during the sleep ends the loop at once.
                break;
            }
        }
    }
}
