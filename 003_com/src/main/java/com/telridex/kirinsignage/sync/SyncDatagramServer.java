/*
 * Receives UDP datagrams on port 6997 in its own thread and passes each new text message, with its
 * arrival time, to SyncBroadcaster.onSyncReceived. The socket is bound lazily inside the loop.
 * After any receive error other than a timeout the socket is discarded, so the next pass binds a
 * new one. The 3-second timeout lets the loop recheck its stop conditions even when nothing
 * arrives. The static running flag is set by start, cleared by shutdown, and shared by all
 * instances. Progress replies ending in this device's id also update SyncBroadcaster.netDelay.
 */
package com.telridex.kirinsignage.sync;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import melvirex.ViUtil.Util;

public class SyncDatagramServer extends Thread {
    /**
     * Volatile so a shutdown called from another thread is seen by the loop in run.
     */
    private static volatile boolean running = false;
    private int port = 6997;
    private DatagramSocket socket = null;

    /**
     * Closing the socket makes a blocked receive throw, so the loop reaches its stop check without
     * waiting for the timeout.
     */
    public void shutdown() {
        running = false;
        if (socket != null) {
            if (!socket.isClosed()) socket.close();
            if (socket != null) socket.disconnect();
            AppLog.logForClass(SyncDatagramServer.class, "SyncDatagramServer[" + getId() + "]........stoped");
        }
    }

    @Override
    public void run() {
        try {
            // A message equal to this one is skipped. This keeps a timed-out pass from
            // reprocessing the old packet contents, but it also drops an identical message sent
            // twice in a row.
            String lastMsg = null;
            boolean test = "1".equals(AppSettings.getSettingValue("SyncTest", ""));
            byte[] buf = new byte[1024];
            // Reused for every receive; datagrams longer than 1024 bytes are truncated to the
            // buffer.
            DatagramPacket dp = new DatagramPacket(buf, buf.length);

            while (true) {

                if (!running || !RuntimeState.clientRunning || isInterrupted()) {
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]......receive...call stoped");
                    if (socket != null) {
                        shutdown();
                        socket = null;
                    }
                    return;
                }


                if (socket == null) {//延迟加载
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........init.");
                    try {
                        socket = new DatagramSocket(port);
                        socket.setSoTimeout(3 * 1000);
                        socket.setTrafficClass(0x88);
                    } catch (Exception ex) {
                        socket = null;
                        AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........init ERROR. " + ex.getLocalizedMessage());
                        // Waits 5 seconds so a bind that keeps failing does not spin the loop.
                        SystemUtil.sleepQuietly(5000);
                        continue;
                    }
                }
                try {
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........call receive waitting...");
                    socket.receive(dp);
                } catch (SocketException ex) {
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........receive SocketException " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                } catch (SocketTimeoutException ex) {
                    // no new datagram: the packet keeps its previous contents and goes through the checks below
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........receive SocketTimeoutException");
                } catch (IOException ex) {
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........receive IOException " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                } catch (Exception ex) {
                    AppLog.logForClass(getClass(), "SyncDatagramServer[" + getId() + "]........receive Exception " + ex.getMessage());
                    socket.close();
                    socket = null;
                    continue;
                }
                if (dp.getLength() > 0) {
                    // Decodes only the received length, using the platform default charset.
                    String str = new String(dp.getData(), 0, dp.getLength());
                    if (lastMsg == null || !lastMsg.equals(str)) {
                        lastMsg = str;
                        String log = "SyncDatagramServer[" + getId() + "].receive[" + dp.getLength() + "]：" + str + ",stamp=" + System.currentTimeMillis();
                        AppLog.logForClass(getClass(), log);
                        if (test) ToastUtils.showToastMessage(log);
                        //如果是进度,计算网络延时，并用网络延时来处理
                        if (SyncBroadcaster.lastSendTime > 0 && str.endsWith("#" + Util.getDuid()) && str.contains("#progress#")) {
                            // For example, 200 ms since the last send gives 760, which is stored;
                            // 300 ms gives 1140, which is ignored and leaves the old netDelay in
                            // place.
                            int delta = (int) ((System.currentTimeMillis() - SyncBroadcaster.lastSendTime) * 3.8);
                            if (delta < 1000) SyncBroadcaster.netDelay = delta;
                        }
                        // The timestamp is read again here, a moment after the one in the log line
                        // above.
                        SyncBroadcaster.onSyncReceived(str.trim(), System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logForClass(SyncDatagramServer.class, "SyncDatagramServer[" + getId() + "].......Exception" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        // Ignored while the shared flag is set, so only one server runs until shutdown clears it.
        if (running) return;
        running = true;
        super.start();
    }
}
